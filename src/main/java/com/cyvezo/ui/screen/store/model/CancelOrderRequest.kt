/*
 * Wraps a single session token string, the only field sent to cancel an order.
 */
package com.cyvezo.ui.screen.store.model

data class CancelOrderRequest(
    val sessionToken: String
)
