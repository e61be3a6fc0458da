/*
 * Pairs a remaining balance, stored as a float, with its currency string.
 */
package com.cyvezo.ui.screen.store.model

data class TopUpMeta(
    val remainingBalance: Float,
    val currency: String,
)
