/*
 * Passes a source string to the owner's view model add-payment-method dismiss logging call.
 */
package com.cyvezo.ui.screen.doctor.payment

internal class AddPaymentMethodDismissLogger(
    private val owner: ConfirmPaymentFragment
) : Function1<String, Unit> {
    override fun invoke(source: String) {
        this.owner.viewModel.logAddPaymentMethodDismiss(source)
    }
}
