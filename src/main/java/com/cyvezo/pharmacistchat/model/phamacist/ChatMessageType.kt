/*
 * Chat message content kinds, each carrying its integer value code.
 */
package com.cyvezo.pharmacistchat.model.phamacist

enum class ChatMessageType(val value: Int) {
    TEXT(1), PRODUCT_LIST(2)
}
