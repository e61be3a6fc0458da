/*
 * Groups nullable tokens, shipping info and two payment slots.
 */
package com.cyvezo.ui.screen.store.model

data class CheckOutMetaRequest(
    val sessionToken: String?,
    val deliveryOptionToken: String?,
    val shippingInfo: ShippingInfo,
    val payment1: PaymentChannelDetailRequest? = null,
    val payment2: PaymentChannelDetailRequest? = null,
    val campaignToken: String?
)
