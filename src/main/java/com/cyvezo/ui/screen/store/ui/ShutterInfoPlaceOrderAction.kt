/*
 * Callback that calls the fragment's placeOrder each time it is invoked.
 */
package com.cyvezo.ui.screen.store.ui

class ShutterInfoPlaceOrderAction(private val fragment: CheckOutFragment) : () -> Unit {
    override fun invoke() = fragment.placeOrder()
}
