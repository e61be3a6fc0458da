/*
 * Enumerates who authored a chat message, each with an integer code.
 */
package com.cyvezo.pharmacistchat.model.phamacist

enum class ChatMessageOwnerType(val type: Int) {
    USER(1),
    PHARMACIST(2)
}
