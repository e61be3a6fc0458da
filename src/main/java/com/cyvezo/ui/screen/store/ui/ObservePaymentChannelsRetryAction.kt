/*
 * Retry callback that restarts the fragment's payment-channel observation when invoked.
 */
package com.cyvezo.ui.screen.store.ui

class ObservePaymentChannelsRetryAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() = fragment.observePaymentChannels()
}
