/*
 * Filters each sender's chat messages by the timestamp in their UUID message ids, compared with
 * the last message accepted from that sender. A newer id is recorded, acknowledged on output port
 * 0 and forwarded on port 1. A repeat of the same timestamp is only acknowledged. An older id is
 * refused on port 0 and logged. The latestMessage map is the only state kept between messages.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanOutFlow
import com.cyvezo.pharmacistchat.model.ChatNackReason
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.NackException
import com.cyvezo.services.log.CrashLogger
import java.util.UUID
import kotlinx.coroutines.launch

class Deduplicator(val senderId: Long, private val crashLogger: CrashLogger): FanOutFlow<Message, Message>(2) {

    /**
     * Holds the last accepted message per sender id and changes only on OK, so duplicates and
     * backward ids never move it.
     */
    var latestMessage = HashMap<Long, Message.Chat>()
    override suspend fun dispatchOut(inputPort: Port<Message>, outputPorts: List<Port<Message>>) {
        for (message in inputPort) {
            // Any non-chat message throws here, as does a messageId that is not a UUID string on
            // the next line.
            message as Message.Chat
            val messageId = UUID.fromString(message.messageId)

            when (verifyMessageId(messageId, latestMessage[message.senderId])) {
                MessageVerification.OK -> {
                    latestMessage[message.senderId] = message
                    launch { outputPorts[0].send(message.ack(senderId)) }
                    launch { outputPorts[1].send(message) }
                }
                MessageVerification.DUPLICATED -> {
                    launch { outputPorts[0].send(message.ack(senderId)) }
                }
                MessageVerification.MISMATCH -> {
                    launch { outputPorts[0].send(message.nack(ChatNackReason.INVALID_MESSAGE_ID, "Invalid messageId")) }
                    crashLogger.logException(NackException("Invalid: MessageId is backward Received: $message previous: ${latestMessage[message.senderId]} in session: ${message.sessionId}"))
                }
            }
        }
    }

    enum class MessageVerification{
        OK, DUPLICATED, MISMATCH
    }
    private fun verifyMessageId(messageUUID: UUID, latestMessage: Message.Chat?): MessageVerification{
        if (latestMessage == null) {
            // first message from this sender
            return MessageVerification.OK
        }

        val latestMessageUUID = UUID.fromString(latestMessage.messageId)

        // With a stored timestamp of 100, an id stamped 105 gives OK, 100 gives DUPLICATED and 90
        // gives MISMATCH. timestamp() throws for UUIDs that are not version 1.
        if (messageUUID.timestamp() > latestMessageUUID.timestamp()) {
            // time flows sequentially and normally
            return MessageVerification.OK
        } else if (messageUUID.timestamp() == latestMessageUUID.timestamp()) {
            // same timestamp: messageUUID is a duplicate message
            return MessageVerification.DUPLICATED
        } else {
            // time flows backward? which is impossible!
            return MessageVerification.MISMATCH
        }
    }


}
