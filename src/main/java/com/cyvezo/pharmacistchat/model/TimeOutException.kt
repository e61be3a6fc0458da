/*
 * Exception carrying only a message, for an operation that ran out of time.
 */
package com.cyvezo.pharmacistchat.model

class TimeOutException(message: String) : Exception(message)
