/*
 * Carries extra data for certain session phases; each subclass fixes its state, so PharmacistData
 * always reports Ready, EndSessionData Ended, ErrorData Error and QueueData Queue.
 */
package com.cyvezo.services.freechat.chat.model.phamacist.state

import com.cyvezo.services.freechat.chat.model.ChatSessionPayload

sealed class ChatStateData(val state: ChatSessionState) {
    data class PharmacistData(
        val pharmacistId: Long,
        val pharmacistRole: String,
        val pharmacistName: String,
        val pharmacistAvatar: String
    ) : ChatStateData(ChatSessionState.Ready) {

        /**
         * Copies the joined participant's id, role, name and avatar image out of a JoinedPayload.
         */
        constructor(pharmacist: ChatSessionPayload.JoinedPayload) : this(
            pharmacistId = pharmacist.participantId,
            pharmacistRole = pharmacist.participantRole,
            pharmacistName = pharmacist.participantName,
            pharmacistAvatar = pharmacist.avatarImage
        )
    }

    data class EndSessionData(
        val reasonCode: Int,
        val message: String
    ) : ChatStateData(ChatSessionState.Ended)

    data class ErrorData(
        val errorCode: Int,
        val errorMessage: String
    ) : ChatStateData(ChatSessionState.Error)

    data class QueueData(
        val queueNumber: Int
    ) : ChatStateData(ChatSessionState.Queue)
}
