/*
 * Turns each charge result into UI and analytics. Loading raises the view model's loading flag and
 * every other result clears it. A usable Success goes on to the legacy consultation request. A
 * failed Success, an Error or a network error is logged as a failed payment and shown to the user.
 * The network error dialog gets a dismiss action that finishes the activity and a retry that
 * charges again with the same data.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.ui.screen.store.model.base.Result

/**
 * Handles result processing for charge payment operation
 */
internal class ChargePaymentResultHandler(
    private val fragment: ConfirmPaymentFragment,
    private val consultationAnalyticParam: ConfirmPaymentFragment.ConsultationAnalyticParam,
    private val consultationData: ConsultationRequestResponse
) : (Result<ConsultationChargeResponse>) -> Unit {
    override fun invoke(result: Result<ConsultationChargeResponse>) {
        if (result is Result.Loading) {
            fragment.viewModel.isLoading.postValue(true)
        }

        // Every non-Loading result clears the flag, so the loading dialog is hidden whichever
        // branch below runs.
        if (result !is Result.Loading) {
            fragment.viewModel.isLoading.postValue(false)
        }

        if (result is Result.Success) {
            // A success without a token, or a charge with status PAYMENT_FAILED or PAYMENT_ERROR
            // (e.g. a short balance), counts as a failed payment: it is logged and shown as an
            // error with its code. COMPLETE and every other status go on to the legacy request.
            val status = result.data?.status
            if (result.data?.token != null && status != "PAYMENT_FAILED" && status != "PAYMENT_ERROR") {
                fragment.requestLegacyConsultation(result.data!!, consultationAnalyticParam)
            } else {
                // The charge body's own message and httpCode come first. The Result's message and
                // code are used only where the body has none.
                val message = result.data?.message ?: result.message
                val code = result.data?.httpCode ?: result.code
                fragment.logFailedPaymentCompleted(
                    code,
                    message,
                    consultationAnalyticParam
                )
                // A null or empty message becomes the generic something_went_wrong text, and the
                // code always follows in brackets. For example, an empty message with code 400
                // shows "<generic text> [400]".
                fragment.showError("${message.isNullOrEmpty()
                    .let { if (it) fragment.getString(R.string.something_went_wrong) else message }} [$code]")
            }
        }

        if (result is Result.Error) {
            fragment.logFailedPaymentCompleted(
                result.code,
                result.message,
                consultationAnalyticParam
            )
            fragment.showError(
                "${result.message.isNullOrEmpty()
                    .let { if (it) fragment.getString(R.string.something_went_wrong) else result.message }} [${result.code}]"
            )
        }

        if (result is Result.NetworkError) {
            // A network error has no HTTP code, so 0 and the fixed label "NetworkError" are logged
            // instead.
            fragment.logFailedPaymentCompleted(
                0,
                "NetworkError",
                consultationAnalyticParam
            )
            fragment.showNetworkError(
                "${result.message}",
                ChargePaymentNetworkErrorDismiss(fragment),
                ChargePaymentNetworkErrorRetry(fragment, consultationData, consultationAnalyticParam)
            )
        }
    }
}
