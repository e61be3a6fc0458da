/*
 * Reacts to each state of a consultation request result on behalf of ConfirmPaymentFragment.
 * Loading sets the view model's loading flag and every other state clears it. A success whose body
 * has isSuccess true moves on to chargePayment. Refused responses and errors are logged as failed
 * payments and shown as an error text with the code in brackets. Network errors are logged with
 * code 0 and offer either closing the activity or repeating requestConsultation with the same
 * images and analytics parameters.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.ui.screen.doctor.payment.ConfirmPaymentFragment.ConsultationAnalyticParam
import com.cyvezo.ui.screen.store.model.base.Result

internal class ConsultationResultHandler(
    private val owner: ConfirmPaymentFragment,
    consultationAnalyticParam: ConsultationAnalyticParam,
    private val images: ArrayList<Int>?
) : Function1<Result<ConsultationRequestResponse>, Unit> {
    private val consultationAnalyticParam: ConsultationAnalyticParam

    override fun invoke(result: Result<ConsultationRequestResponse>) {
        if (result is Result.Loading) {
            this.owner.viewModel.isLoading.postValue(true)
        }
        // Every non-loading state clears the flag before it is handled, so the spinner stops on
        // failures as well as on success.
        if (result !is Result.Loading) {
            this.owner.viewModel.isLoading.postValue(false)
        }
        if (result is Result.Success) {
            val success = result as Result.Success<ConsultationRequestResponse>
            val responseData = success.data
            // A success without data, or a request the server refused (isSuccess false, e.g. an
            // unknown promo code), is treated as a failed payment and reported like an error.
            if (responseData != null && responseData.isSuccess) {
                owner.chargePayment(responseData, consultationAnalyticParam)
            } else {
                // The server's message and code take precedence over the wrapper's, and each falls
                // back separately, so a body with a null message still shows success.message.
                val message = responseData?.message ?: success.message
                val code = responseData?.httpCode ?: success.code
                owner.logFailedPaymentCompleted(code, message, consultationAnalyticParam)
                // The shown text is the message, or the generic string when it is null or empty,
                // followed by the code in brackets, for example "Invalid promo [400]".
                val sb = StringBuilder()
                owner.showError(
                    sb.append(if (message.isNullOrEmpty()) owner.getString(
                            R.string.something_went_wrong
                        ) else message).append(" [").append(code)
                        .append(']').toString()
                )
            }
        }
        if (result is Result.Error) {
            val error = result as Result.Error
            owner.logFailedPaymentCompleted(error.code, error.message, consultationAnalyticParam)
            val sb = StringBuilder()
            owner.showError(
                sb.append(if (error.message.isNullOrEmpty()) owner.getString(
                        R.string.something_went_wrong
                    ) else error.message).append(" [").append(error.code)
                    .append(']').toString()
            )
        }
        if (result is Result.NetworkError) {
            val networkError = result as Result.NetworkError
            // Code 0 and a fixed text mark network failures in the failed-payment log.
            owner.logFailedPaymentCompleted(0, "NetworkError", consultationAnalyticParam)
            // Either close the screen or retry the same consultation request
            owner.showNetworkError(
                networkError.message.toString(),
                ConsultationActivityFinisher(owner),
                ConsultationRetryAction(owner, images, consultationAnalyticParam)
            )
        }
    }

    init {
        this.consultationAnalyticParam = consultationAnalyticParam
    }
}
