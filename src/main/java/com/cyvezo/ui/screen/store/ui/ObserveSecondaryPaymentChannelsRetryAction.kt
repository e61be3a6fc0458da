/*
 * Retry callback that restarts the secondary payment-channel observation with the same captured
 * insurance channel detail.
 */
package com.cyvezo.ui.screen.store.ui

import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

class ObserveSecondaryPaymentChannelsRetryAction(
    private val fragment: CheckOutFragment,
    private val insurance: PaymentChannelDetail
) : () -> Unit {
    override fun invoke() = fragment.observeSecondaryPaymentChannels(insurance)
}
