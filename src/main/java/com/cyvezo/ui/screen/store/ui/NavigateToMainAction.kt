/*
 * Callback that sends the hosting checkout activity's navigator to the main screen.
 */
package com.cyvezo.ui.screen.store.ui

internal class NavigateToMainAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is detached, unlike a safe call.
        val activity = fragment.requireActivity()
        // Any other host activity is ignored, and a null navigator also skips navigation.
        if (activity is CheckOutActivity) {
            activity.navigator?.invoke("leaveToMain", null)
        }
    }
}
