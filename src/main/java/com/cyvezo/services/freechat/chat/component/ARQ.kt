/*
 * Sends outgoing messages one at a time and waits for each to be acknowledged before taking the
 * next. mergedIn takes messages from the first input, pauses while setReady(false) holds, and
 * passes each to doWork, which sends it and reads acks, throwing to ask for a retry or to report a
 * wrong messageId. Failures are logged, and a mismatched ack also puts a nack on the output.
 * lastChat keeps the previous chat so its late acks can be skipped.
 */
package com.cyvezo.services.freechat.chat.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Port
import com.velnovik.stream.component.FanInFlow
import com.cyvezo.services.freechat.chat.model.ChatNackReason
import com.cyvezo.services.freechat.chat.model.ChatPayload
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.NackException
import com.cyvezo.services.freechat.chat.model.TimeOutException
import com.cyvezo.services.freechat.chat.model.UUIDNotMatchException
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.util.RetryUtils
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ARQ(private val crashLogger: CrashLogger) : FanInFlow<Message, Message>(2, 50, 50) {

    companion object {
        const val RETRY_INITIAL = 1
        const val RETRY_COUNT = 10
        /**
         * Used both as the withTimeout limit for each attempt and as the third argument to the
         * retry call.
         */
        const val RETRY_TIMEOUT = 5000L
    }

    private val blocker = ChannelPort<Unit>(0)
    /**
     * While false, mergedIn waits on blocker before it handles the next message.
     */
    private var isReady: Boolean = true
    private var lastChat: Message.Chat? = null

    // inputPorts[0] carries outgoing messages, inputPorts[1] carries their acks
    override suspend fun mergedIn(inputPorts: List<Port<Message>>, outputPort: Port<Message>) {
        for (it in inputPorts[0]) {
            // This is a loop rather than a single receive, so the flag is checked again after each
            // wake-up.
            while (isReady.not()) {
                blocker.receive()
            }
            try {
                doWork(outputPort, inputPorts, it)
            } catch (e: TimeoutCancellationException) {
                crashLogger.logException(
                    TimeOutException("ARQ all retries timeout: $it")
                )
            } catch (e: UUIDNotMatchException) {
                // The cast holds because doWork throws this only after it has cast the message to
                // Message.Chat.
                val nackMessage = (it as Message.Chat).nack(ChatNackReason.INVALID_MESSAGE_ID, "Invalid messageId")
                outputPort.send(nackMessage)
                crashLogger.logException(e)
            } catch (e: NackException) {
                crashLogger.logException(
                    NackException("ARQ all retries failed ${e.message}")
                )
            }
            // Set after every outcome, so the next message's ack loop skips this message's acks; a
            // message that is not a chat resets it to null.
            lastChat = it as? Message.Chat
        }
    }

    suspend fun doWork(outputPort: Port<Message>, inputPorts: List<Port<Message>>, message: Message) {
        RetryUtils.retry(
            RETRY_INITIAL,
            RETRY_COUNT,
            RETRY_TIMEOUT
        ) {
            withTimeout(RETRY_TIMEOUT) {
                outputPort.send(message)
                var ack = inputPorts[1].receive() as Message.ChatAck
                // Late acks left over from the previous message are skipped.
                while (lastChat != null && ack.messageId == lastChat?.messageId) {
                    ack = inputPorts[1].receive() as Message.ChatAck
                }
                val ackPayload = ack.payload
                // An ack ends the attempt normally. A nack that can be retried throws to start
                // another attempt. A nack that cannot be retried, or any other payload, ends the
                // attempt without error.
                when (ackPayload) {
                    is ChatPayload.AckPayload -> {
                        if (ack.messageId != (message as Message.Chat).messageId) {
                            throw UUIDNotMatchException(ack, message)
                        }
                        // Successfully sent, exiting
                    }
                    is ChatPayload.NackPayload -> {
                        crashLogger.logException(
                            NackException("ARQ received Nack: ${ack.messageId} : [${ackPayload.reasonCode}] ${ackPayload.message}")
                        )
                        if (ackPayload.canBeRetried) {
                            throw NackException("$ackPayload")
                        } else {
                            // Never retry, exiting
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    fun setReady(isReady: Boolean) {
        this.isReady = isReady
        // Only true wakes the waiting loop; false just sets the flag, which mergedIn checks before
        // its next message.
        launch {
            if (isReady) {
                blocker.give(Unit)
            }
        }
    }
}
