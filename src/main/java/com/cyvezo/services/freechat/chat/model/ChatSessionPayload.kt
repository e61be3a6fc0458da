/*
 * Models session control payloads as a sealed hierarchy, where each subclass passes a fixed
 * SessionCtrlType to the base constructor, so the control type comes from the concrete class
 * rather than from field data.
 */
package com.cyvezo.services.freechat.chat.model

import com.squareup.moshi.Json

/**
 * JSON payloads of session control messages, keyed by their `$type`.
 */
sealed class ChatSessionPayload(
    @Json(name = "\$type") val sessionCtrlType: SessionCtrlType
) {
    /**
     * Besides the fixed INITIATE control type, this payload also keeps its own `$type` string
     * under the same JSON name.
     */
    data class InitiatePayload(
        @Json(name = "\$type") val type: String
    ) : ChatSessionPayload(SessionCtrlType.INITIATE)

    data class InitiatedPayload(
        val sessionId: String,
        val participantId: Long,
        val retryToken: String
    ) : ChatSessionPayload(SessionCtrlType.INITIATED)

    data class JoinedPayload(
        val sessionId: String,
        val participantId: Long,
        val participantName: String,
        val participantRole: String,
        val avatarImage: String
    ) : ChatSessionPayload(SessionCtrlType.JOINED)

    data class SessionReconnected(
        val sessionId: String
    ) : ChatSessionPayload(SessionCtrlType.SESSION_RECONNECTED)

    data class EndPayload(
        val sessionId: String,
        val reasonCode: Int,
        val message: String = ""
    ) : ChatSessionPayload(SessionCtrlType.END)

    /**
     * The YOU_ARE_IN_QUEUE payload has a single Int field, number, and no session id.
     */
    data class QueuePayload(val number: Int) : ChatSessionPayload(SessionCtrlType.YOU_ARE_IN_QUEUE)
}
