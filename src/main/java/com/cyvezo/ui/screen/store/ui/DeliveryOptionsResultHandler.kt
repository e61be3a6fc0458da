/*
 * Turns each delivery-options Result into checkout screen updates: it toggles the view model's
 * loading flag, attaches successful options to the first order item, shows an error message, or
 * opens a retry dialog on network failure.
 */
package com.cyvezo.ui.screen.store.ui

import android.location.Location

import com.cyvezo.R
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog

class DeliveryOptionsResultHandler constructor(
    private val fragment: CheckOutFragment,
    private val location: Location?
) : (Result<StoreDeliveryOptions>) -> Unit {
    override fun invoke(result: Result<StoreDeliveryOptions>) {
        if (result is Result.Loading) {
            fragment.viewModel.isLoading().postValue(true)
        }

        // Any non-Loading result clears the flag before its own branch below runs.
        if (result !is Result.Loading) {
            fragment.viewModel.isLoading().postValue(false)
        }

        if (result is Result.Success) {
            val data = result.data
            // Only the first entry gets the options; the list is re-posted even when empty or
            // null, so orderItems observers see the in-place change.
            val orders = fragment.viewModel.orderItems().value
            orders?.let {
                if (it.isNotEmpty()) {
                    it[0].storeDeliveryOption = data
                }
            }
            fragment.viewModel.orderItems().postValue(orders)
        }

        if (result is Result.Error) {
            val code = result.code
            val message = result.message

            // A null or empty message falls back to the generic text, and the code is always
            // appended: "Timeout" with code 504 shows "Timeout [504]".
            val errMessage = if (message.isNullOrEmpty())
                fragment.getString(R.string.something_went_wrong)
            else
                message

            fragment.displayError(
                message = "$errMessage [$code]"
            )
        }

        // handling network error
        if (result is Result.NetworkError) {
            fragment.displayNetworkErrorDialog(
                NetworkConnectionDialog.NetworkConnectionHandler(
                    DeliveryOptionsRetryAction(fragment, location),
                    FinishActivityFromLocation(fragment)
                )
            )
        }
    }
}
