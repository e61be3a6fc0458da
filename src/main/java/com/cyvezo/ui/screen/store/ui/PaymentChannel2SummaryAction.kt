/*
 * Callback that has the fragment's view model request the order summary.
 */
package com.cyvezo.ui.screen.store.ui

internal class PaymentChannel2SummaryAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.requestSummary()
    }
}
