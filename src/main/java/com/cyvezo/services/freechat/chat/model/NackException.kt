/*
 * An exception that carries only a message, with no cause or extra fields.
 */
package com.cyvezo.services.freechat.chat.model

class NackException(message: String) : Exception(message)
