/*
 * Maps who sent a chat message, user or pharmacist, to integer codes.
 */
package com.cyvezo.services.freechat.chat.model.phamacist

enum class ChatMessageOwnerType(val type: Int) {
    USER(0x1),
    PHARMACIST(0x2);
}
