/*
 * Sends messages from the first input port to the output port one at a time, and after each send
 * reads the second input port until it gets an acknowledgement for it. Each attempt is bounded by
 * RETRY_TIMEOUT and repeated through RetryUtils.retry. A positive ack with a different id answers
 * the sender with an INVALID_MESSAGE_ID nack, a retryable nack repeats the attempt, and every
 * final failure is logged to crashLogger. A ready flag set through setReady pauses the loop before
 * each send, and lastChat keeps the previous message so its late acks are skipped.
 */
package com.cyvezo.pharmacistchat.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanInFlow
import com.cyvezo.pharmacistchat.model.ChatNackReason
import com.cyvezo.pharmacistchat.model.ChatPayload
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.NackException
import com.cyvezo.pharmacistchat.model.TimeOutException
import com.cyvezo.pharmacistchat.model.UUIDNotMatchException
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.util.RetryUtils

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * This is Automatic Repeat reQuest implement, where sender sends each message and waits for its acknowledge with retry logic
 */
class ARQ(val crashLogger: CrashLogger) : FanInFlow<Message, Message>(2, 50, 50) {
    companion object {
        const val RETRY_TIMEOUT = 5000L
        const val RETRY_COUNT = 10
        const val RETRY_INITIAL = 1
    }

    // Holds back sending while not ready until setReady(true) releases it
    private val blocker = ChannelPort<Unit>(0)

    /**
     * Starts true, so the first message is sent without any setReady call.
     */
    private var isReady: Boolean = true

    private var lastChat: Message.Chat? = null

    override suspend fun mergedIn(inputPorts: List<Port<Message>>, outputPort: Port<Message>) {
        for (msg in inputPorts[0]) {
            // The flag is checked again after each wake-up, so a release given before a later
            // setReady(false) does not let a send through.
            while (!isReady) {
                blocker.receive()
            }
            try {
                RetryUtils.retry(RETRY_INITIAL, RETRY_COUNT, RETRY_TIMEOUT) {
                    withTimeout(RETRY_TIMEOUT) {
                        outputPort.send(msg)
                        // Anything on the second port that is not a ChatAck fails this cast, so
                        // that port must carry only acks.
                        var ack = inputPorts[1].receive() as Message.ChatAck
                        // Late acks left over from the previous message are skipped.
                        while (lastChat != null && ack.messageId == lastChat?.messageId) {
                            ack = inputPorts[1].receive() as Message.ChatAck
                        }
                        if (ack.payload is ChatPayload.AckPayload) {
                            if (ack.messageId != (msg as Message.Chat).messageId)
                                throw UUIDNotMatchException(ack, msg)
                        } else if (ack.payload is ChatPayload.NackPayload) {
                            val nackPayload = ack.payload as ChatPayload.NackPayload
                            crashLogger.logException(
                                NackException(
                                    "ARQ received Nack: ${ack.messageId} : [${nackPayload.reasonCode}] ${nackPayload.message}"
                                )
                            )
                            // A nack that cannot be retried ends the block without an exception,
                            // so the message is dropped and the loop moves on to the next one.
                            if (nackPayload.canBeRetried)
                                throw NackException(nackPayload.toString())
                            else
                                return@withTimeout
                        }
                    }
                }
            } catch (e: TimeoutCancellationException) {
                crashLogger.logException(
                    TimeOutException("ARQ all retries timeout: $msg")
                )
            } catch (e: UUIDNotMatchException) {
                // The nack is sent on the output port, the same port that carries outgoing chats.
                outputPort.send(
                    (msg as Message.Chat).nack(
                        ChatNackReason.INVALID_MESSAGE_ID,
                        "Invalid messageId"
                    )
                )
                crashLogger.logException(e)
            } catch (e: NackException) {
                crashLogger.logException(
                    NackException(
                        "ARQ all retries failed ${e.message}"
                    )
                )
            }
            // Set whatever the outcome, so a late ack for a message that timed out is still
            // skipped. A message that is not a Message.Chat sets it back to null.
            lastChat = msg as? Message.Chat
        }
    }

    fun setReady(isReady: Boolean) {
        this.isReady = isReady
        // Only a true value releases the waiting loop, and it does so from a separate coroutine so
        // that setReady does not suspend.
        launch {
            if (isReady) {
                blocker.give(Unit)
            }
        }
    }
}
