/*
 * Forwards the source of a successful card addition to the fragment's view model for logging.
 */
package com.cyvezo.ui.screen.doctor.payment

/**
 * Logs add card success analytics
 */
internal class AddCardSuccessLogger(
    private val fragment: ConfirmPaymentFragment
) : (String) -> Unit {
    override fun invoke(source: String) {
        fragment.viewModel.logAddCardSuccess(source)
    }
}
