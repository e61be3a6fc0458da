/*
 * Combines a payment summary, an optional insurance entry, session and order strings, optional
 * notice texts and status fields.
 */
package com.cyvezo.ui.screen.store.model

data class CheckOutSummaryResponse(
    val paymentSummary: PaymentSummary,
    val insurance: PaymentChannelDetail?,
    val sessionToken: String,
    val orderCode: String,
    val orderUtcDateTime: String,
    val noticeTitle: String?,
    val noticeMessage: String?,
    val status: Int,
    val isSuccess: Boolean
)
