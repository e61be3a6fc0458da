/*
 * Chat message statuses with integer codes; declaration order differs from numeric order.
 */
package com.cyvezo.pharmacistchat.model.phamacist

enum class ChatMessageStatus(val status: Int) {
    PENDING(0), ACK(1), ECHO(2), EVENT(9), PRODUCT_LIST(3), TYPING(10)
}
