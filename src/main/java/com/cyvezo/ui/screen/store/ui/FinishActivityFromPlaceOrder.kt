/*
 * Dismissal callback that finishes the fragment's host activity; it does nothing while detached.
 */
package com.cyvezo.ui.screen.store.ui

class FinishActivityFromPlaceOrder(
    private val fragment: CheckOutFragment
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
