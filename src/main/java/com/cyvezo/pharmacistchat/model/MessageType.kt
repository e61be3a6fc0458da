/*
 * Maps each message kind to the type name string carried with that message.
 */
package com.cyvezo.pharmacistchat.model

enum class MessageType(val value: String) {
	CHAT_SESSION_CTRL("gsys.ChatSessionCtrl"),
	CHAT("gsys.Chat"),
	CHAT_ACK("gsys.ChatAck"),
	CHAT_SESSION_NEGOTIATE("gsys.ChatSessionNegotiation"),
	ERROR("gsys.Error"),
}
