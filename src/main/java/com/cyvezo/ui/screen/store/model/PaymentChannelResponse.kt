/*
 * Pairs a list of payment channels with a nullable default channel.
 */
package com.cyvezo.ui.screen.store.model

import java.util.ArrayList

data class PaymentChannelResponse(
    val channels: ArrayList<PaymentChannelDetail>,
    val defaultChannel: PaymentChannelDetail?
)
