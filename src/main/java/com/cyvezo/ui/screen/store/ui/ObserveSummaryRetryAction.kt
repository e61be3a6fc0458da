/*
 * Retry callback that restarts the fragment's order summary observation when invoked.
 */
package com.cyvezo.ui.screen.store.ui

class ObserveSummaryRetryAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() = fragment.observeSummary()
}
