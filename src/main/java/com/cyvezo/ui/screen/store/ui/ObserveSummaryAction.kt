/*
 * Callback that tells the fragment to start observing the order summary.
 */
package com.cyvezo.ui.screen.store.ui

internal class ObserveSummaryAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() {
        fragment.observeSummary()
    }
}
