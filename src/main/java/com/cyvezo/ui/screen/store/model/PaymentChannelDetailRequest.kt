/*
 * Carries the channel fields of PaymentChannelDetail without its not-ready message or observable
 * selection flag.
 */
package com.cyvezo.ui.screen.store.model

data class PaymentChannelDetailRequest(
    val channelId: Int,
    val channelName: String,
    val channelType: String,
    val channelToken: String,
    val cardMeta: CardDetail? = null,
    val topUpMeta: TopUpMeta? = null,
    val insuranceMeta: InsuranceMeta? = null,
    val isEnabled: Boolean
)
