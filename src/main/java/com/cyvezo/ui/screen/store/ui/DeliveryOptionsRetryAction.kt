/*
 * Retry callback that asks the checkout view model to fetch delivery options again for the stored
 * location.
 */
package com.cyvezo.ui.screen.store.ui

import android.location.Location

class DeliveryOptionsRetryAction(
    private val fragment: CheckOutFragment,
    private val location: Location?
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.getDeliveryOptions(location)
    }
}
