/*
 * Callback that closes the host activity, or does nothing when the fragment has none.
 */
package com.cyvezo.ui.screen.store.ui

internal class FinishActivityAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
