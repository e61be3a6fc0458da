/*
 * Models chat message payloads as a closed set of subclasses, each passing a fixed ChatPayloadType
 * to the superclass so a payload's kind follows from its class alone.
 */
package com.cyvezo.pharmacistchat.model

import com.squareup.moshi.Json

/**
 * Both this property and most subclasses' type fields use the same JSON name.
 */
sealed class ChatPayload(@Json(name = "\$type") val chatPayload: ChatPayloadType) {
    data class TextPayload(
        @Json(name = "\$type") val type: String,
        val value: String
    ) : ChatPayload(ChatPayloadType.TEXT)

    data class EchoPayload(
        @Json(name = "\$type") val type: String
    ) : ChatPayload(ChatPayloadType.ECHO)

    data class AckPayload(
        @Json(name = "\$type") val type: String
    ) : ChatPayload(ChatPayloadType.ACK)

    data class ErrorPayload(
        @Json(name = "\$type") val type: String,
        val errorMessage: String
    ) : ChatPayload(ChatPayloadType.ERROR)

    data class DisplayCartItemsPayload(
        @Json(name = "\$type") val type: String
    ): ChatPayload(ChatPayloadType.DISPLAY_CART_ITEMS)

    /**
     * Nack keeps reasonCode and canBeRetried as plain values with no type string, mirroring
     * ChatNackReason's fields.
     */
    data class NackPayload(
        val message: String,
        val reasonCode: Int,
        val canBeRetried: Boolean
    ) : ChatPayload(ChatPayloadType.NACK)
}
