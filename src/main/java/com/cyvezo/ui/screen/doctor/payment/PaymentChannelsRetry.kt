package com.cyvezo.ui.screen.doctor.payment

/**
 * Handles retry action for payment channels error
 */
internal class PaymentChannelsRetry(
    private val fragment: ConfirmPaymentFragment
) : () -> Unit {
    override fun invoke() {
        // Retries by observing the payment channels again.
        fragment.observePaymentChannels()
    }
}
