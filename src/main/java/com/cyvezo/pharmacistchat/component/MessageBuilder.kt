/*
 * Re-stamps outgoing chat messages: each one keeps its message id and payload but takes this
 * builder's sender id and session id before it is sent on.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.pharmacistchat.model.Message

class MessageBuilder(
        private val sessionId: String,
        private val senderId: Long
) : Flow<Message, Message>() {
    override suspend fun transform(inputPort: Port<Message>, outputPort: Port<Message>) {
        for (message in inputPort) {
            // Every input must be a Message.Chat; any other kind fails the cast.
            val chatMsg = buildChatMessage(message as Message.Chat, sessionId, senderId)
            outputPort.send(chatMsg)
        }
    }

    private fun buildChatMessage(message: Message.Chat, sessionId: String, senderId: Long): Message.Chat {
        return Message.Chat(message.messageId, senderId, message.payload, sessionId)
    }


}
