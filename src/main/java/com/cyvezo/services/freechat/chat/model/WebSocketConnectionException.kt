/*
 * Exception that passes both its message and the underlying cause straight to Exception.
 */
package com.cyvezo.services.freechat.chat.model

class WebSocketConnectionException(
        message: String,
        cause: Throwable
) : Exception(message, cause) {
}
