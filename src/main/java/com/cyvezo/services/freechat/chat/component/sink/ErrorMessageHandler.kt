/*
 * Passes the error text of each received Message.Error to the callback; any other message type
 * throws ClassCastException and stops the loop.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.services.freechat.chat.model.Message

class ErrorMessageHandler(private val callback: ErrorMessageEvent) : Sink<Message>() {

    override suspend fun onReceived(inputPort: Port<Message>) {
        for (msg in inputPort) {
            callback.onErrorMessage((msg as Message.Error).payload.errorMessage)
        }
    }

    interface ErrorMessageEvent {
        fun onErrorMessage(errorMessage: String)
    }
}
