/*
 * Immutable product suggestion record holding identity, display text and a net price as a Double.
 */
package com.cyvezo.services.freechat.chat.model

data class SuggestedProduct(val productId: Int, val productName: String, val productThumbnail: String, val displayProperty1: String, val displayProperty2: String, val netPrice: Double)
