package com.cyvezo.ui.screen.store.model

/**
 * Body of checkout/pay; the key is the property name.
 */
data class PlaceOrderRequest(
    val session_token: String
)
