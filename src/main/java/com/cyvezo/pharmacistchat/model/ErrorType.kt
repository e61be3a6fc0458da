/*
 * Holds the string codes for illegal state, session start failure and invalid message errors.
 */
package com.cyvezo.pharmacistchat.model

object ErrorType {
	val ERROR_ILLEGAL_STATE = "IllegalStateError"
	val ERROR_SESSION_INIT_FAILURE = "SessionInitFailure"
	val ERROR_INVALID_MESSAGE = "InvalidMessage"
}
