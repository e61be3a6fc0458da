/*
 * Callback that hands an error message to the fragment to display.
 */
package com.cyvezo.ui.screen.store.ui

internal class PaymentChannelErrorAction(private val fragment: CheckOutFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        fragment.displayError(message = message)
    }
}
