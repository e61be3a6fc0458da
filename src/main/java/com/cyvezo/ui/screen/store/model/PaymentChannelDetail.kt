/*
 * Holds one payment channel with its optional card, top-up or insurance details, enabled state, a
 * not-ready message and an observable selection flag.
 */
package com.cyvezo.ui.screen.store.model

import androidx.lifecycle.MutableLiveData

data class PaymentChannelDetail(
    val channelId: Int,
    val channelName: String,
    val channelType: String,
    val channelToken: String,
    val cardMeta: CardDetail? = null,
    val topUpMeta: TopUpMeta? = null,
    val insuranceMeta: InsuranceMeta? = null,
    val isEnabled: Boolean,
    val notReadyMessage: String,
    var isSelected: MutableLiveData<Boolean> = MutableLiveData()
)
