/*
 * Passes a source string to the owner's view model card-back logging call when invoked.
 */
package com.cyvezo.ui.screen.doctor.payment

internal class AddPaymentMethodCardBackLogger(
    private val owner: ConfirmPaymentFragment
) : Function1<String, Unit> {
    override fun invoke(source: String) {
        this.owner.viewModel.logAddPaymentMethodCardBack(source)
    }
}
