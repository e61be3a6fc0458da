/*
 * isInitiate is true only for InitiateWebSocket, while RetryWebSocket also carries a refreshToken.
 */
package com.cyvezo.services.freechat.chat.model

sealed class ConnectionData(val isInitiate: Boolean) {
    data class InitiateWebSocket(val sessionToken: String) : ConnectionData(true)
    data class RetryWebSocket(val sessionToken: String, val refreshToken: String) :
        ConnectionData(false)
}
