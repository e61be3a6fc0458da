/*
 * Hands the payload of each incoming end-of-session control message to the listener.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.Message

class EndMessageHandler(private val endSessionListener: EndSessionListener) : Sink<Message>() {

    override suspend fun onReceived(inputPort: Port<Message>) {
        for (message in inputPort) {
            // Any message that is not a ChatSessionCtrl carrying an EndPayload throws
            // ClassCastException and ends the loop.
            val msg = message as Message.ChatSessionCtrl
            endSessionListener.onEndSession(msg.payload as ChatSessionPayload.EndPayload)
        }
    }

    interface EndSessionListener {
        fun onEndSession(endPayload: ChatSessionPayload.EndPayload)
    }
}
