/*
 * An exception type that carries only a text message.
 */
package com.cyvezo.pharmacistchat.model

class NackException(message: String) : Exception(message)
