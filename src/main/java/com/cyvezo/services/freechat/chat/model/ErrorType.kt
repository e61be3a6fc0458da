package com.cyvezo.services.freechat.chat.model

/**
 * Error types are plain strings, so callers match them by string equality.
 */
object ErrorType {
    /** Denotes an invalid/unexpected state */
    val ERROR_ILLEGAL_STATE = "IllegalStateError"

    /** Session initialization errors */
    val ERROR_SESSION_INIT_FAILURE = "SessionInitFailure"

    /** Denotes a badly formatted message */
    val ERROR_INVALID_MESSAGE = "InvalidMessage"
}
