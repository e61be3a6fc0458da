/*
 * Turns session start and end requests into control messages offered to the stream. Each message
 * gets a fresh time-based UUID as its message id. An initiate message carries only the INITIATE
 * type value, while an end message carries the sender, session id and reason code.
 */
package com.cyvezo.pharmacistchat.component.source

import com.velnovik.stream.component.Source
import com.cyvezo.pharmacistchat.model.ChatSessionPayload
import com.cyvezo.pharmacistchat.model.Message
import com.cyvezo.pharmacistchat.model.SessionCtrlType
import com.fasterxml.uuid.Generators

class OutgoingSessionControl : Source<Message>() {

    fun initiateSession() {
        this.offer(buildInitiateSessionMessage())
    }

    /**
     * reason is passed through unchanged as the end payload's reason code.
     */
    fun endSession(senderId: Long, sessionId: String, reason: Int) {
        this.offer(buildEndMessage(senderId, sessionId, reason))
    }

    private fun buildInitiateSessionMessage(): Message.ChatSessionCtrl {
        // The payload stores the control type's value, not the enum constant.
        val payload = ChatSessionPayload.InitiatePayload(SessionCtrlType.INITIATE.value)
        // No sender or session is given here: senderId is 0 and sessionId is empty.
        return Message.ChatSessionCtrl(
            senderId = 0,
            payload = payload,
            messageId = Generators.timeBasedGenerator().generate().toString(),
            sessionId = ""
        )
    }

    /**
     * The session id goes into both the payload and the message.
     */
    private fun buildEndMessage(senderId: Long, sessionId: String, reasonCode: Int): Message.ChatSessionCtrl {
        val payload = ChatSessionPayload.EndPayload(sessionId, reasonCode)
        return Message.ChatSessionCtrl(
            senderId = senderId,
            payload = payload,
            messageId = Generators.timeBasedGenerator().generate().toString(),
            sessionId = sessionId
        )
    }
}
