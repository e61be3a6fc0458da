/*
 * Forwards each string arriving on its input port to the callback given at construction,
 * unchanged, one call per item and in arrival order.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink

class MessagesSender(private val callback: MessagesSenderCallback) : Sink<String>() {

    override suspend fun onReceived(inputPort: Port<String>) {
        for (it in inputPort) {
            callback.onMessagesReadyToSend(it)
        }
    }

    interface MessagesSenderCallback {
        fun onMessagesReadyToSend(messages: String)
    }

}
