/*
 * Wraps a mutable java.util.ArrayList of PaymentChannelDetail entries in one response.
 */
package com.cyvezo.ui.screen.store.model

import java.util.ArrayList

data class AvailableAddChannelsResponse(
    val channels: ArrayList<PaymentChannelDetail>
)
