package com.cyvezo.pharmacistchat.model

/**
 * Wraps the cause of a web socket connection failure with a message.
 */
class WebSocketConnectionException(message: String, cause: Throwable) :
    Exception(message, cause)
