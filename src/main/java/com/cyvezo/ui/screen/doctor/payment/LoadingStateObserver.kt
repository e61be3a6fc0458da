package com.cyvezo.ui.screen.doctor.payment

/**
 * Observes loading state and manages loading dialog visibility
 */
internal class LoadingStateObserver(
    private val fragment: ConfirmPaymentFragment
) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        if (isLoading) {
            // Showing an already added dialog fragment again would throw, so repeated true values
            // are ignored.
            if (!fragment.loadingDialog.isAdded) {
                fragment.loadingDialog.show(fragment.parentFragmentManager, "LoadingDialog")
            }
        } else {
            if (fragment.loadingDialog.isVisible) {
                fragment.loadingDialog.dismiss()
            }
        }
    }
}
