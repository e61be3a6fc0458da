/*
 * Holds six Float amounts, and data-class equality compares all six exactly.
 */
package com.cyvezo.ui.screen.store.model

data class CheckOutSummary(
    val total: Float,
    val subTotal: Float,
    val serviceFee: Float,
    val deliveryFee: Float,
    val promo: Float,
    val insuranceCoverage: Float
)
