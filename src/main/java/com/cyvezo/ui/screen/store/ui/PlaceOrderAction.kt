package com.cyvezo.ui.screen.store.ui

/**
 * Calls placeOrder on the held fragment each time it is invoked.
 */
class PlaceOrderAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() = fragment.placeOrder()
}
