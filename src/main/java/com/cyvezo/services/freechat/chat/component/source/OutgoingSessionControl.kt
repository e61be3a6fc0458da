/*
 * Emits session-control requests into a Message source. Callers ask for a session to start or end,
 * and each request becomes a ChatSessionCtrl whose message id is a fresh time-based UUID.
 */
package com.cyvezo.services.freechat.chat.component.source

import com.velnovik.stream.component.Source
import com.cyvezo.services.freechat.chat.model.ChatSessionPayload
import com.cyvezo.services.freechat.chat.model.Message
import com.cyvezo.services.freechat.chat.model.SessionCtrlType
import com.fasterxml.uuid.Generators

class OutgoingSessionControl : Source<Message>() {
    fun initiateSession() {
        super.offer(buildInitiateSessionMessage())
    }

    fun endSession(senderId: Long, sessionId: String, reason: Int) {
        super.offer(buildEndMessage(senderId, sessionId, reason))
    }

    /**
     * Sender is fixed at 0L and the session id is left blank; the INITIATE type value in the
     * payload is what marks this request.
     */
    private fun buildInitiateSessionMessage(): Message.ChatSessionCtrl {
        return Message.ChatSessionCtrl(
            senderId = 0L,
            payload = ChatSessionPayload.InitiatePayload(SessionCtrlType.INITIATE.value),
            messageId = Generators.timeBasedGenerator().generate().toString(),
            sessionId = ""
        )
    }

    /**
     * The session id goes both into the end payload and onto the message itself, along with the
     * caller's reason code.
     */
    private fun buildEndMessage(
        senderId: Long,
        sessionId: String,
        reasonCode: Int
    ): Message.ChatSessionCtrl {
        return Message.ChatSessionCtrl(
            senderId = senderId,
            payload = ChatSessionPayload.EndPayload(sessionId, reasonCode, ""),
            messageId = Generators.timeBasedGenerator().generate().toString(),
            sessionId = sessionId
        )

    }
}
