/*
 * Maps each payment channel load result onto the loading flag and the error UI. A Success only
 * hides the loading dialog here. An Error shows its message, or the generic text when the message
 * is empty, followed by the code in brackets.
 */
package com.cyvezo.ui.screen.doctor.payment

import com.cyvezo.R
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.base.Result

/**
 * Handles result processing for getting payment channels
 */
internal class PaymentChannelsResultHandler(
    private val fragment: ConfirmPaymentFragment
) : (Result<PaymentChannelResponse?>) -> Unit {
    override fun invoke(result: Result<PaymentChannelResponse?>) {
        if (result is Result.Loading) {
            fragment.viewModel.isLoading.postValue(true)
        }

        if (result !is Result.Loading) {
            fragment.viewModel.isLoading.postValue(false)
        }

        if (result is Result.Error) {
            fragment.showError(
                "${result.message.isNullOrEmpty()
                    .let { if (it) fragment.getString(R.string.something_went_wrong) else result.message }} [${result.code}]"
            )
        }

        if (result is Result.NetworkError) {
            // Dismissing finishes the activity, and retrying calls observePaymentChannels to load
            // the channels again.
            fragment.showNetworkError(
                "${result.message}",
                PaymentChannelsErrorDismiss(fragment),
                PaymentChannelsRetry(fragment)
            )
        }
    }
}
