/*
 * Passes a source string to the owner's view model add-card logging call when invoked.
 */
package com.cyvezo.ui.screen.doctor.payment

internal class AddPaymentMethodCardLogger(
    private val owner: ConfirmPaymentFragment
) : Function1<String, Unit> {
    override fun invoke(source: String) {
        this.owner.viewModel.logAddPaymentMethodCard(source)
    }
}
