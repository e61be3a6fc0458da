package com.cyvezo.ui.screen.doctor.payment

/**
 * Handles network error dismiss action for charge payment
 */
internal class ChargePaymentNetworkErrorDismiss(
    private val fragment: ConfirmPaymentFragment
) : () -> Unit {
    /**
     * Finishes the whole host activity, not just this screen; does nothing once the fragment is
     * detached.
     */
    override fun invoke() {
        fragment.activity?.finish()
    }
}
