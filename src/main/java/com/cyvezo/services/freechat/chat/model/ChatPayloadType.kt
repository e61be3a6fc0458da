/*
 * Maps each chat payload variant to the string name held in value.
 */
package com.cyvezo.services.freechat.chat.model

enum class ChatPayloadType(val value: String) {
    TEXT("Text"),
    ECHO("Echo"),
    ACK("Ack"),
    ERROR("Error"),
    NACK("Nack"),
    DISPLAY_CART_ITEMS("DisplayCartItems"),
    PRODUCT_SUGGESTION("ProductSuggestion"),
}
