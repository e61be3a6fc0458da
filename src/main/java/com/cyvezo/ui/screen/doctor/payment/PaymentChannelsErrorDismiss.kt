package com.cyvezo.ui.screen.doctor.payment

/**
 * Handles error dismiss action for payment channels error
 */
internal class PaymentChannelsErrorDismiss(
    private val fragment: ConfirmPaymentFragment
) : () -> Unit {
    override fun invoke() {
        // Without payment channels the screen cannot go on, so the host activity closes.
        fragment.activity?.finish()
    }
}
