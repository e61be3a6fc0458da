/*
 * Retry callback that re-runs the fragment's delivery-options observation for the held, nullable
 * province id.
 */
package com.cyvezo.ui.screen.store.ui

class ObserveDeliveryOptionsRetryAction(
    private val fragment: CheckOutFragment,
    private val provinceId: Int?
) : () -> Unit {
    override fun invoke() = fragment.observeDeliveryOptionsByAddress(provinceId)
}
