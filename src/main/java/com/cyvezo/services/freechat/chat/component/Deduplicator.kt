/*
 * Filters a stream of chat messages so that each sender's message passes only when its messageId,
 * read as a time-based UUID, is newer than the last one accepted from that sender. Output port 0
 * carries acks and nacks back, and port 1 carries the accepted messages on. latestMessage holds
 * the per-sender state that links each input to the next.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import com.cyvezo.services.freechat.chat.model.ChatNackReason
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.NackException
import com.cyvezo.services.log.CrashLogger
import java.util.UUID
import kotlinx.coroutines.launch

class Deduplicator(private val senderId: Long, private val crashLogger: CrashLogger) :
    FanOutFlow<Message, Message>(2) {

    /**
     * Holds the last accepted chat for each sender id. Only the OK branch writes to it, so a
     * rejected or duplicated message never moves the baseline.
     */
    var latestMessage = HashMap<Long, Message.Chat>()

    override suspend fun dispatchOut(inputPort: Port<Message>, outputPorts: List<Port<Message>>) {
        for (message in inputPort) {
            // Any input that is not a Message.Chat throws ClassCastException here, and the
            // exception propagates out of dispatchOut.
            message as Message.Chat
            // A malformed id makes UUID.fromString throw IllegalArgumentException.
            val messageUUID = UUID.fromString(message.messageId)
            when (verifyMessageId(messageUUID, latestMessage[message.senderId])) {
                MessageVerification.OK -> {
                    latestMessage[message.senderId] = message
                    // The ack and the forward each run in their own coroutine, so the loop goes on
                    // to the next message without waiting on either port.
                    launch {
                        outputPorts[0].send(message.ack(senderId))
                    }
                    launch {
                        outputPorts[1].send(message)
                    }
                }
                MessageVerification.MISMATCH -> {
                    launch {
                        outputPorts[0].send(message.nack(ChatNackReason.INVALID_MESSAGE_ID, "Invalid messageId"))
                    }
                    crashLogger.logException(NackException("Invalid: MessageId is backward Received: $message previous: ${latestMessage[message.senderId]} in session: ${message.sessionId}"))
                }
                // A resent message is acked again but is not forwarded on port 1 a second time.
                MessageVerification.DUPLICATED -> {
                    launch {
                        outputPorts[0].send(message.ack(senderId))
                    }
                }
            }
        }
    }

    /**
     * Compares only the UUID timestamps. If the last accepted timestamp is 100, then 101 gives OK,
     * 100 gives DUPLICATED and 99 gives MISMATCH. timestamp() throws UnsupportedOperationException
     * for a UUID that is not version 1.
     */
    private fun verifyMessageId(messageUUID: UUID, latestMessage: Message.Chat?): MessageVerification {
        if (latestMessage == null) return MessageVerification.OK
        val lastMessageUUID = UUID.fromString(latestMessage.messageId)
        return when {
            messageUUID.timestamp() > lastMessageUUID.timestamp() -> MessageVerification.OK
            messageUUID.timestamp() == lastMessageUUID.timestamp() -> MessageVerification.DUPLICATED
            else -> MessageVerification.MISMATCH
        }
    }

    enum class MessageVerification {
        OK, DUPLICATED, MISMATCH
    }
}
