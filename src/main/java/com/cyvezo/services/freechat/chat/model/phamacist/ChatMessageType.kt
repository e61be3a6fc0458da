/*
 * Integer codes telling whether a message body is text or a product list.
 */
package com.cyvezo.services.freechat.chat.model.phamacist

enum class ChatMessageType(val value: Int) {
    TEXT(0x1),
    PRODUCT_LIST(0x2)
}
