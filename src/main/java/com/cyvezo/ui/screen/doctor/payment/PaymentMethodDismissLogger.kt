/*
 * Passes a source string to the view model's select-payment-method dismiss logging call.
 */
package com.cyvezo.ui.screen.doctor.payment

internal class PaymentMethodDismissLogger(
    private val owner: ConfirmPaymentFragment
) : Function1<String, Unit> {
    override fun invoke(source: String) {
        this.owner.viewModel.logSelectPaymentMethodDismiss(source)
    }
}
