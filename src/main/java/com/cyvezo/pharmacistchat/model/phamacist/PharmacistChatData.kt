/*
 * Describes one chat message, built either directly or from a Message.Chat; only status is
 * mutable.
 */
package com.cyvezo.pharmacistchat.model.phamacist

import com.cyvezo.pharmacistchat.model.ChatPayload
import com.cyvezo.pharmacistchat.model.Message

data class PharmacistChatData(
    val messageId: String,
    val messageType: Int = ChatMessageType.TEXT.value,
    val message: Any,
    val ownerType: ChatMessageOwnerType,
    val ownerId: Long,
    var status: ChatMessageStatus
) {
    /**
     * Casts the payload to ChatPayload.TextPayload, so a non-text payload throws
     * ClassCastException; messageType keeps its TEXT default of 1.
     */
    constructor(chat: Message.Chat, ownerType: ChatMessageOwnerType, status: ChatMessageStatus) :
            this(
                messageId = chat.messageId,
                message = (chat.payload as ChatPayload.TextPayload).value,
                ownerType = ownerType,
                ownerId = chat.senderId,
                status = status
            )
}
