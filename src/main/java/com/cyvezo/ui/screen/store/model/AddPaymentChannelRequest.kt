/*
 * Carries a channel id plus optional card or top-up metadata.
 */
package com.cyvezo.ui.screen.store.model

data class AddPaymentChannelRequest(
    val channelId: Int,
    val cardMeta: CardMeta?,
    val topUpMeta: TopUpMeta?
)
