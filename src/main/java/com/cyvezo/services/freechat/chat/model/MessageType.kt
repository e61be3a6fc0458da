/*
 * Pairs each kind of chat message with a string name, each prefixed with gsys.
 */
package com.cyvezo.services.freechat.chat.model

enum class MessageType(val value: String) {
    CHAT_SESSION_CTRL("gsys.ChatSessionCtrl"),
    CHAT("gsys.Chat"),
    CHAT_ACK("gsys.ChatAck"),
    CHAT_SESSION_NEGOTIATE("gsys.ChatSessionNegotiation"),
    ERROR("gsys.Error")
}
