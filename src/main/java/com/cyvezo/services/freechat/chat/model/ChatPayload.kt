/*
 * Models chat message payloads as a sealed hierarchy for Moshi, where each nested variant fixes
 * its ChatPayloadType through the private base constructor, so no other subclasses can exist.
 */
package com.cyvezo.services.freechat.chat.model

import com.squareup.moshi.Json

sealed class ChatPayload private constructor(@Json(name = "\$type") val chatPayload: ChatPayloadType) {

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
    ) : ChatPayload(ChatPayloadType.DISPLAY_CART_ITEMS)

    /**
     * Unlike the other variants, it declares no type field of its own; its reasonCode and
     * canBeRetried have the same types as ChatNackReason's code and canBeRetried.
     */
    data class NackPayload(
        val message: String,
        val reasonCode: Int,
        val canBeRetried: Boolean
    ) : ChatPayload(ChatPayloadType.NACK)

    /**
     * isEnable is the only mutable field among the variants and defaults to true.
     */
    data class ProductSuggestion(
            @Json(name = "\$type") val type: String,
            val suggestedProduct: SuggestedProduct,
            val operation: Int,
            val token: String,
            var isEnable: Boolean = true
    ) : ChatPayload(ChatPayloadType.PRODUCT_SUGGESTION)
}
