/*
 * Reports queue position: for each control message on the input port, the number in its queue
 * payload is handed to onQueuing, in arrival order.
 */
package com.cyvezo.services.freechat.chat.component.sink

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.Message

class QueueMessageHandler(private val queueListener: QueueListener) : Sink<Message>() {

    override suspend fun onReceived(inputPort: Port<Message>) {
        for (message in inputPort) {
            // Non-ChatSessionCtrl messages or other payload types throw ClassCastException.
            val pharmacistInfo = (message as Message.ChatSessionCtrl).payload as ChatSessionPayload.QueuePayload
            queueListener.onQueuing(pharmacistInfo.number)
        }
    }

    interface QueueListener {
        fun onQueuing(number: Int)
    }
}
