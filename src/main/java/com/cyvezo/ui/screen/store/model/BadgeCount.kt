/*
 * Bundles seven Int counters: one for the cart, then toPay through refunded.
 */
package com.cyvezo.ui.screen.store.model

data class BadgeCount(
    val cart: Int,
    val toPay: Int,
    val toShip: Int,
    val toReceive: Int,
    val completed: Int,
    val cancelled: Int,
    val refunded: Int
)
