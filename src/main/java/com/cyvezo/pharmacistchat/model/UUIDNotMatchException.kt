/*
 * Raised when a received acknowledgement does not match the chat message it should confirm.
 */
package com.cyvezo.pharmacistchat.model

import com.cyvezo.pharmacistchat.model.Message.Chat
import com.cyvezo.pharmacistchat.model.Message.ChatAck

class UUIDNotMatchException(
    ack: ChatAck,
    chat: Chat
) : Exception("received Ack: $ack not matched with Message: $chat")
