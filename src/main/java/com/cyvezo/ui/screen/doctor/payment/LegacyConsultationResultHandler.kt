/*
 * Reacts to each state of a legacy consultation request result for ConfirmPaymentFragment. Loading
 * sets the view model's loading flag and every other state clears it. A success carrying data is
 * logged as a completed payment with amount, doctor id and promo code, then turned into a
 * connection JSON string and handed to onConsultationCreated. A success without data and an error
 * are both logged as failed payments and shown as a message plus a bracketed code. Network errors
 * are logged with code 0 and offer either closing the activity or repeating
 * requestLegacyConsultation with the same charge response.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.ui.screen.doctor.payment.ConfirmPaymentFragment.ConsultationAnalyticParam
import com.cyvezo.ui.screen.store.model.base.Result

internal class LegacyConsultationResultHandler(
    private val owner: ConfirmPaymentFragment,
    consultationAnalyticParam: ConsultationAnalyticParam,
    private val data: ConsultationChargeResponse
) : Function1<Result<ConsultationRequestDTO>, Unit> {
    private val consultationAnalyticParam: ConsultationAnalyticParam

    override fun invoke(result: Result<ConsultationRequestDTO>) {
        if (result is Result.Loading) {
            this.owner.viewModel.isLoading.postValue(true)
        }
        if (result !is Result.Loading) {
            this.owner.viewModel.isLoading.postValue(false)
        }
        if (result is Result.Success) {
            val success = result as Result.Success<ConsultationRequestDTO>
            val responseData = success.data
            // Only a null body counts as failure here, and no success flag on the body is checked.
            if (responseData != null) {
                owner.viewModel.logConsultPaymentCompleteSuccess(
                    consultationAnalyticParam.amount,
                    consultationAnalyticParam.doctorId,
                    consultationAnalyticParam.promoCode
                )
                // The success event is sent before the JSON is built, so it is logged even if the
                // later hand-off fails.
                val connectionJson: String =
                    WsObjectToJsonActionMapper.connectionJson(responseData)
                owner.onConsultationCreated(connectionJson, consultationAnalyticParam)
            } else {
                // An empty success is reported with the wrapper's own code and message, so a null
                // message gives the generic string followed by the bracketed code.
                owner.logFailedPaymentCompleted(success.code, success.message, consultationAnalyticParam)
                val sb = StringBuilder()
                owner.showError(
                    sb.append(
                        if (success.message.isNullOrEmpty()) owner.getString(
                            R.string.something_went_wrong
                        ) else success.message
                    ).append(" [").append(success.code).append(']').toString()
                )
            }
        }
        if (result is Result.Error) {
            val error = result as Result.Error
            owner.logFailedPaymentCompleted(error.code, error.message, consultationAnalyticParam)
            val sb = StringBuilder()
            owner.showError(
                sb.append(
                    if (error.message.isNullOrEmpty()) owner.getString(
                        R.string.something_went_wrong
                    ) else error.message
                ).append(" [").append(error.code).append(']').toString()
            )
        }
        if (result is Result.NetworkError) {
            val networkError = result as Result.NetworkError
            // Code 0 and a fixed text tag network failures in the failed-payment log, while the
            // prompt shows the error's own message.
            owner.logFailedPaymentCompleted(0, "NetworkError", consultationAnalyticParam)
            // Either close the screen or retry the same legacy consultation request
            owner.showNetworkError(
                networkError.message.toString(),
                LegacyConsultationActivityFinisher(owner),
                LegacyConsultationRetryAction(owner, data, consultationAnalyticParam)
            )
        }
    }

    init {
        this.consultationAnalyticParam = consultationAnalyticParam
    }
}
