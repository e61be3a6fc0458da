/*
 * Forwards an add-card failure's error message and source to the fragment's view model for
 * logging.
 */
package com.cyvezo.ui.screen.doctor.payment

/**
 * Logs add card failure analytics
 */
internal class AddCardFailureLogger(
    private val fragment: ConfirmPaymentFragment
) : (String, String) -> Unit {
    override fun invoke(errorMessage: String, source: String) {
        fragment.viewModel.logAddCardFailed(errorMessage, source)
    }
}
