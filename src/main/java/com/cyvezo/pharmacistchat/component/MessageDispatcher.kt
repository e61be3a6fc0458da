/*
 * Sorts deserialized messages by type onto four outputs: session control to 0, chat to 1, chat
 * acknowledgements to 2 and errors to 3.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.MessageType

class MessageDispatcher : FanOutFlow<Message, Message>(outputCount = 4) {
    override suspend fun dispatchOut(inputPort: Port<Message>, outputPorts: List<Port<Message>>) {
        for (msg in inputPort) {
            // Any other message type matches no branch and is dropped without being forwarded.
            when (msg.messageType) {
                MessageType.CHAT_SESSION_CTRL -> {
                    outputPorts[0].send(msg)
                }
                MessageType.CHAT -> {
                    outputPorts[1].send(msg)
                }
                MessageType.CHAT_ACK -> {
                    outputPorts[2].send(msg)
                }
                MessageType.ERROR -> {
                    outputPorts[3].send(msg)
                }
                else -> {
                }
            }
        }
    }
}
