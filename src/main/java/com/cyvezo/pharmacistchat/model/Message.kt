/*
 * Models the chat protocol messages, each tagged with its MessageType. A received Chat is answered
 * through ack or nack, both of which build a ChatAck that reuses the chat's messageId and
 * sessionId.
 */
package com.cyvezo.pharmacistchat.model

import com.squareup.moshi.Json

sealed class Message(
	@Json(name = "\$type")
	val messageType: MessageType
) {
	data class ChatSessionCtrl(
		val senderId: Long,
		val payload: ChatSessionPayload,
		val messageId: String,
		val sessionId: String?,
	) : Message(messageType = MessageType.CHAT_SESSION_CTRL)

	data class Chat(
		val messageId: String,
		var senderId: Long,
		val payload: ChatPayload,
		val sessionId: String,
	) : Message(messageType = MessageType.CHAT) {
		/**
		 * Takes the sender id as a parameter instead of using the chat's own senderId.
		 */
		fun ack(senderId: Long): ChatAck {
			return ChatAck(
				messageId = messageId,
				senderId = senderId,
				payload = ChatPayload.AckPayload(ChatPayloadType.ACK.value),
				sessionId = sessionId,
			)
		}

		/**
		 * Unlike ack, keeps the original chat's senderId; reason supplies the code and whether a
		 * retry is allowed.
		 */
		fun nack(reason: ChatNackReason, message: String): ChatAck =
			ChatAck(
				messageId,
				senderId,
				ChatPayload.NackPayload(
					message = message,
					reasonCode = reason.code,
					canBeRetried = reason.canBeRetried,
				),
				sessionId,
			)
	}

	data class ChatAck(
		val messageId: String,
		val senderId: Long,
		val payload: ChatPayload,
		val sessionId: String,
	) : Message(messageType = MessageType.CHAT_ACK)

	data class Error(
		val messageId: String,
		val senderId: Long,
		val payload: ChatPayload.ErrorPayload,
		val sessionId: String,
	) : Message(messageType = MessageType.ERROR)
}
