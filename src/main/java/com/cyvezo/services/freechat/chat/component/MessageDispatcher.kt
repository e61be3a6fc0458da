/*
 * Routes each message to one of four outputs by its messageType: session control to port 0, chat
 * to 1, acknowledgements to 2 and errors to 3.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.MessageType

/**
 * outputCount must stay at least 4, because dispatchOut indexes outputPorts 0 through 3.
 */
class MessageDispatcher: FanOutFlow<Message, Message> (outputCount = 4) {

    override suspend fun dispatchOut(inputPort: Port<Message>, outputPorts: List<Port<Message>>) {
        for (message in inputPort) {
            // A message type with no branch falls to the empty else and is dropped without being
            // sent.
            when(message.messageType){
                MessageType.CHAT_SESSION_CTRL -> {
                    outputPorts[0].send(message)
                }
                MessageType.CHAT-> {
                    outputPorts[1].send(message)
                }
                MessageType.CHAT_ACK -> {
                    outputPorts[2].send(message)
                }
                MessageType.ERROR -> {
                    outputPorts[3].send(message)
                }
                else -> {}
            }
        }
    }
}
