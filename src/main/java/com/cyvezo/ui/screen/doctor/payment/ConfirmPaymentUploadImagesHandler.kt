/*
 * Reacts to each state of an image upload during payment confirmation. Loading turns the shared
 * isLoading flag on, and every other state turns it off. Success hands the returned list of Ints
 * to requestConsultation. Error and NetworkError each log a failed payment, then show a message,
 * and a network failure also offers a retry.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.R
import com.cyvezo.ui.screen.store.model.base.Result

class ConfirmPaymentUploadImagesHandler(
        private val owner: ConfirmPaymentFragment,
        private val consultationAnalyticParam: ConfirmPaymentFragment.ConsultationAnalyticParam)
    : Function1<Result<ArrayList<Int>>, Unit> {
    override fun invoke(result: Result<ArrayList<Int>>) {
        // Check isLoading
        when (result) {
            is Result.Loading -> owner.viewModel.isLoading.postValue(true)
            else -> {}
        }
        // Posting false for every non-loading state clears the spinner whatever the outcome.
        when (result) {
            !is Result.Loading -> owner.viewModel.isLoading.postValue(false)
            else -> {}
        }

        when (result) {
            is Result.Success -> {
                val code = result.code
                val message = result.message
                val data = result.data
                owner.requestConsultation(data, consultationAnalyticParam)
            }
            else -> {}
        }

        when (result) {
            is Result.Error -> {
                val code = result.code
                val errorCodeString = result.errorCodeString
                val message = result.message
                val throwable = result.throwable
                owner.logFailedPaymentCompleted(code, message, consultationAnalyticParam)
                // An empty or null message falls back to the generic string, so code 500 with no
                // message shows that string followed by [500].
                owner.showError("${if (message.isNullOrEmpty()) {
                    owner.getString(R.string.something_went_wrong)
                } else message} [$code]")
            }
            else -> {}
        }

        when (result) {
            is Result.NetworkError -> {
                val message = result.message
                val throwable = result.throwable
                // Network failures carry no server code, so 0 and a fixed label are logged
                // instead.
                owner.logFailedPaymentCompleted(0, "NetworkError", consultationAnalyticParam)
                // The first callback closes the hosting activity; the second restarts uploadImages
                // with the same analytics parameter.
                owner.showNetworkError(message.toString(),
                        { owner.activity?.finish() },
                        { owner.uploadImages(consultationAnalyticParam) }
                )
            }
            else -> {}
        }
    }
}
