/*
 * Defines the sealed set of chat messages, with each subclass fixing its own MessageType so Moshi
 * writes it under the "$type" key. A received Chat builds its reply through ack or nack, both of
 * which copy its messageId and sessionId into a ChatAck.
 */
package com.cyvezo.services.freechat.chat.model

import com.squareup.moshi.Json

sealed class Message(
    @Json(name = "\$type")
    val messageType: MessageType
) {
    data class ChatSessionCtrl(
        val senderId: Long,
        val payload: ChatSessionPayload,
        val messageId: String,
        val sessionId: String?
    ) : Message(MessageType.CHAT_SESSION_CTRL)

    data class Chat(
        val messageId: String,
        var senderId: Long,
        val payload: ChatPayload,
        var qmId: String = "", //qmId can be empty
        val sessionId: String
    ) : Message(MessageType.CHAT) {

        /**
         * ack stamps the senderId passed in by the caller, while nack keeps this message's own
         * senderId.
         */
        fun ack(senderId: Long) = ChatAck(
            messageId,
            senderId,
            ChatPayload.AckPayload(ChatPayloadType.ACK.value),
            sessionId = sessionId
        )

        fun nack(reason: ChatNackReason, message: String) = ChatAck(
            messageId,
            senderId,
            ChatPayload.NackPayload(
                message,
                reason.code,
                reason.canBeRetried
            ),
            sessionId = sessionId
        )
    }

    data class ChatAck(
        val messageId: String,
        val senderId: Long,
        val payload: ChatPayload,
        val sessionId: String
    ) : Message(MessageType.CHAT_ACK)

    data class Error(
        val messageId: String,
        val senderId: Long,
        val payload: ChatPayload.ErrorPayload,
        val sessionId: String
    ) : Message(MessageType.ERROR)
}
