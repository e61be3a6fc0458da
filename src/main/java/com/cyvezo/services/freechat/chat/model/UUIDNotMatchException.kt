/*
 * Exception built from a ChatAck and a Chat, whose message embeds the string form of both.
 */
package com.cyvezo.services.freechat.chat.model

class UUIDNotMatchException(ack: Message.ChatAck, chat: Message.Chat) : Exception("received Ack: $ack not matched with Message: $chat")
