/*
 * Shows the loading dialog when the loading flag turns true and dismisses it when the flag turns
 * false.
 */
package com.cyvezo.ui.screen.doctor.payment

/**
 * Observes loading state and manages loading dialog visibility
 */
internal class LoadingStateObserver(
    private val fragment: ConfirmPaymentFragment
) : (Boolean) -> Unit {
    /**
     * Set when show() is called, so a false that arrives before the dialog becomes visible still
     * dismisses it.
     */
    private var showRequested = false

    override fun invoke(isLoading: Boolean) {
        if (isLoading) {
            if (!fragment.loadingDialog.isAdded) {
                fragment.loadingDialog.show(fragment.parentFragmentManager, "LoadingDialog")
                showRequested = true
            }
        } else {
            if (showRequested || fragment.loadingDialog.isVisible) {
                showRequested = false
                fragment.loadingDialog.dismiss()
            }
        }
    }
}
