/*
 * Retry action for a charge that hit a network error. It keeps the consultation data and analytics
 * parameters so that the retry sends the same charge again.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse

/**
 * Handles network error retry action for charge payment
 */
internal class ChargePaymentNetworkErrorRetry(
    private val fragment: ConfirmPaymentFragment,
    private val consultationData: ConsultationRequestResponse,
    private val consultationAnalyticParam: ConfirmPaymentFragment.ConsultationAnalyticParam
) : () -> Unit {
    override fun invoke() {
        fragment.chargePayment(consultationData, consultationAnalyticParam)
    }
}
