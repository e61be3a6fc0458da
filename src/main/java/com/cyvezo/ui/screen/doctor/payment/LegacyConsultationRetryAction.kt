/*
 * Retry callback that calls requestLegacyConsultation again with the charge response and analytics
 * parameters captured when the network error occurred, so the same legacy request is repeated.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.ui.screen.doctor.payment.ConfirmPaymentFragment.ConsultationAnalyticParam

internal class LegacyConsultationRetryAction(
    private val owner: ConfirmPaymentFragment,
    private val data: ConsultationChargeResponse,
    private val consultationAnalyticParam: ConsultationAnalyticParam
) : Function0<Unit> {
    override fun invoke() {
        this.owner.requestLegacyConsultation(this.data, this.consultationAnalyticParam)
    }
}
