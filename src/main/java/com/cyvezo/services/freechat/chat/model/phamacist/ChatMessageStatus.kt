/*
 * Numeric message status codes that are not in declaration order or contiguous, e.g. EVENT is 9
 * and MESSAGE is 0x63, which is 99.
 */
package com.cyvezo.services.freechat.chat.model.phamacist

enum class ChatMessageStatus(val status: Int) {
    PENDING(0x0),
    ACK(0x1),
    ECHO(0x2),

    EVENT(0x09),

    PRODUCT_LIST(0x3),
    PRODUCT_ADD_TO_CART(0x4),
    PRODUCT_REMOVE_FROM_CART(0x5),

    TYPING(0xA),

    MESSAGE(0x63);


}
