/*
 * Models session-control messages, each subclass passing its fixed SessionCtrlType to the
 * superclass, so the message kind follows from the class.
 */
package com.cyvezo.pharmacistchat.model

import com.squareup.moshi.Json

sealed class ChatSessionPayload(@Json(name = "\$type") val sessionCtrlType: SessionCtrlType) {
    data class InitiatePayload(@Json(name = "\$type")val type: String): ChatSessionPayload(SessionCtrlType.INITIATE)

    /**
     * Carries the session id, this participant's numeric id and a retry token.
     */
    data class InitiatedPayload(
        val sessionId: String,
        val participantId: Long,
        val retryToken: String
    ): ChatSessionPayload(
        SessionCtrlType.INITIATED)

    data class JoinedPayload(
        val sessionId: String,
        val participantId: Long,
        val participantName: String,
        val participantRole: String,
        val avatarImage: String
    ) : ChatSessionPayload(
        SessionCtrlType.JOINED)

    /**
     * Carries only the session id, without the participant details JoinedPayload has.
     */
    data class SessionReconnected(val sessionId: String) : ChatSessionPayload(
        SessionCtrlType.SESSION_RECONNECTED)

    /**
     * reasonCode is a raw Int, not mapped to any enum here.
     */
    data class EndPayload(
        val sessionId: String,
        val reasonCode: Int
    ) : ChatSessionPayload(
        SessionCtrlType.END)

}
