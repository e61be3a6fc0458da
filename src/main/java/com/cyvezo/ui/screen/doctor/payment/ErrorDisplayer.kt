/*
 * Shows the given error text through the owning fragment when invoked.
 */
package com.cyvezo.ui.screen.doctor.payment

internal class ErrorDisplayer(
    private val owner: ConfirmPaymentFragment
) : Function1<String, Unit> {
    override fun invoke(error: String) {
        this.owner.showError(error)
    }
}
