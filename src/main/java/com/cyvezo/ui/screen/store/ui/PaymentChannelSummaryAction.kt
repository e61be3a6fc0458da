/*
 * Callback that asks the fragment's view model to request the order summary.
 */
package com.cyvezo.ui.screen.store.ui

internal class PaymentChannelSummaryAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.requestSummary()
    }
}
