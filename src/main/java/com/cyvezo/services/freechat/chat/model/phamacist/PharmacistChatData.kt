/*
 * Holds one pharmacist-chat message with its sender and content; status is a var, so it can change
 * after creation while the other fields stay fixed.
 */
package com.cyvezo.services.freechat.chat.model.phamacist

import com.cyvezo.services.freechat.chat.model.Message

data class PharmacistChatData(
    val messageId: String,
    val messageType: Int = ChatMessageType.TEXT.value,
    val message: Any,
    val ownerType: ChatMessageOwnerType,
    val ownerId: Long,
    var status: ChatMessageStatus
) {
    /**
     * Builds from a Message.Chat, copying its id, payload and sender id, with messageType left at
     * its default of TEXT.
     */
    constructor(
        chat: Message.Chat,
        ownerType: ChatMessageOwnerType,
        status: ChatMessageStatus
    ) : this(
        chat.messageId,
        message = chat.payload,
        ownerType = ownerType,
        ownerId = chat.senderId,
        status = status
    )
}
