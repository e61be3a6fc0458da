/*
 * Carries data attached to particular session states, and each subtype fixes the state it belongs
 * to: PharmacistData to Ready, EndSessionData to Ended and ErrorData to Error. The state property
 * therefore comes from the subtype, not from the caller.
 */
package com.cyvezo.pharmacistchat.model.phamacist.state

import com.cyvezo.pharmacistchat.model.ChatSessionPayload

sealed class ChatStateData(val state: ChatSessionState) {

    data class PharmacistData(
        val pharmacistId: Long,
        val pharmacistRole: String,
        val pharmacistName: String,
        val pharmacistAvatar: String,
    ) :
        ChatStateData(ChatSessionState.Ready) {
        /**
         * Copies the joined participant's id, role, name and avatar image.
         */
        constructor(pharmacist: ChatSessionPayload.JoinedPayload) : this(
            pharmacistId = pharmacist.participantId,
            pharmacistRole = pharmacist.participantRole,
            pharmacistName = pharmacist.participantName,
            pharmacistAvatar = pharmacist.avatarImage
        )
    }

    data class EndSessionData(val reasonCode: Int) :
        ChatStateData(state = ChatSessionState.Ended)

    data class ErrorData(val errorCode: Int, val errorMessage: String) :
        ChatStateData(ChatSessionState.Error)

}
