/*
 * Groups three compile-time string constants naming payment channel types.
 */
package com.cyvezo.ui.screen.store.model

object AvailablePaymentChannelType {
    const val TYPE_CARD = "CARD"
    const val TYPE_TOP_UP = "TOPUP"
    const val TYPE_INSURANCE = "INSURANCE"
}
