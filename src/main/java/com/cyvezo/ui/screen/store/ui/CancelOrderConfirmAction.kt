/*
 * Callback run when order cancellation is confirmed: it logs the confirmation through the view
 * model first, then asks the fragment to cancel the order.
 */
package com.cyvezo.ui.screen.store.ui

internal class CancelOrderConfirmAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.logConfirmCancelOrder()
        fragment.requestCancelOrder()
    }
}
