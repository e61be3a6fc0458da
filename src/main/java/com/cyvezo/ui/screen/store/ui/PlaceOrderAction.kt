package com.cyvezo.ui.screen.store.ui

/**
 * No check happens here; every invoke calls callPlaceOrder once on the held fragment.
 */
internal class PlaceOrderAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() {
        fragment.callPlaceOrder()
    }
}
