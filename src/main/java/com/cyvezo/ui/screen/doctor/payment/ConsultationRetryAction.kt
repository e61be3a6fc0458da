/*
 * Retry callback that calls requestConsultation again with the images and analytics parameters
 * captured from the failed attempt, so the same request is repeated.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.ui.screen.doctor.payment.ConfirmPaymentFragment.ConsultationAnalyticParam

internal class ConsultationRetryAction(
    private val owner: ConfirmPaymentFragment,
    private val images: ArrayList<Int>?,
    private val consultationAnalyticParam: ConsultationAnalyticParam
) : Function0<Unit> {
    override fun invoke() {
        this.owner.requestConsultation(this.images, this.consultationAnalyticParam)
    }
}
