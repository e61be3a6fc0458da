/*
 * Groups a float store total with a checkout summary, currency and notice.
 */
package com.cyvezo.ui.screen.store.model

data class PaymentSummary(
    val storeTotal: Float,
    val summary: CheckOutSummary,
    val currency: String,
    val notice: String
)
