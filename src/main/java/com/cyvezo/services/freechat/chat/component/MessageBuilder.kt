/*
 * Rewrites each incoming chat message so it carries this builder's session and sender ids, keeps
 * the original message id and payload, and sends the result on in arrival order.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow
import com.cyvezo.services.freechat.chat.model.Message

class MessageBuilder(private val sessionId: String, private val senderId: Long): Flow<Message, Message>(){

    override suspend fun transform(inputPort: Port<Message>, outputPort: Port<Message>) {
        for (message in inputPort) {
            // Every input must be a Message.Chat; any other subtype makes this cast throw
            // ClassCastException.
            val cm = buildChatMessage(message as Message.Chat, sessionId, senderId)
            outputPort.send(cm)
        }
    }

    private fun buildChatMessage(message: Message.Chat, sessionId: String, senderId: Long): Message.Chat{
        return  Message.Chat(
            messageId = message.messageId,
            senderId = senderId,
            payload = message.payload,
            sessionId = sessionId
        )
    }
}
