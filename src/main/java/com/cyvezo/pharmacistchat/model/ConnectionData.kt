/*
 * Models the two ways of opening the web socket: a first connection, or a retry that also carries
 * a refresh token.
 */
package com.cyvezo.pharmacistchat.model

/**
 * isInitiate is set by the subtype and is true only for InitiateWebSocket.
 */
sealed class ConnectionData(val isInitiate: Boolean) {
    data class InitiateWebSocket(val sessionToken: String) : ConnectionData(true)

    data class RetryWebSocket(val sessionToken: String, val refreshToken: String) :
        ConnectionData(false)
}
