/*
 * Loads the delivery address for a tracking number and keeps the last successful one in
 * addressLine for the view to bind. The cache fills only while the LiveData returned by getAddress
 * is observed.
 */
package com.cyvezo.ui.screen.store.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map

import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.OrderUseCase

class SuccessOrderViewModel(
    private val orderUseCase: OrderUseCase,
) : ViewModel() {

    /**
     * Starts true so the screen shows loading until the view clears it.
     */
    val isLoading = MutableLiveData<Boolean>().apply { postValue(true) }
    private val addressLine = MutableLiveData<String>()

    fun addressLine(): MutableLiveData<String> {
        return addressLine
    }

    fun getAddress(trackingNumber: String?): LiveData<Result<String>> {
        // Non-success results pass through unchanged and leave the previous address line in place.
        return orderUseCase.getTrackingAddress(trackingNumber).asLiveData().map { result ->
            if (result is Result.Success) {
                addressLine.postValue(result.data)
            }
            result
        }
    }
}
