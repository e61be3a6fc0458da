/*
 * Supplies the storefront: header data as LiveData, the shop list as a paging Flow, and the user's
 * current address. getAddressOf turns a Location into one address line through the platform
 * Geocoder. It posts "-" whenever there is no location, no result or an I/O failure.
 */
package com.cyvezo.ui.screen.store.viewmodel

import android.location.Address
import android.location.Geocoder
import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.StoreUseCase

import kotlinx.coroutines.flow.Flow

import java.io.IOException

class StoreViewModel(
    private val storeUseCase: StoreUseCase,
) : ViewModel() {

    /**
     * Both loading flags start true, so spinners show until the view clears them.
     */
    val isLoading = MutableLiveData<Boolean>().apply { postValue(true) }
    val isStoreLoading = MutableLiveData<Boolean>().apply { postValue(true) }

    private val currentLocation = MutableLiveData<Location>()
    private val currentAddress = MutableLiveData<Address>()
    private val currentAddressString = MutableLiveData<String>().apply { postValue("-") }

    fun currentAddressString(): MutableLiveData<String> {
        return currentAddressString
    }

    fun getStoreHeader(): LiveData<Result<StoreFrontHeaderData>> {
        return storeUseCase.getStoreHeader().asLiveData()
    }

    /**
     * Returned as a Flow rather than LiveData, so the caller collects it and picks the scope.
     */
    fun getStore(): Flow<PagingData<StoreShop>> {
        return storeUseCase.getStore()
    }

    /**
     * getFromLocation blocks on the calling thread; results are delivered with postValue, which
     * makes a background caller workable.
     */
    @Suppress("DEPRECATION", "BlockingMethodInNonBlockingContext")
    fun getAddressOf(geoCoder: Geocoder, location: Location?) {
        // Posted even when null, so observers see the location being cleared.
        currentLocation.postValue(location)
        location?.let {
            val addresses: List<Address>? = try {
                geoCoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
            } catch (e: IOException) {
                null
            }

            if (!addresses.isNullOrEmpty()) {
                val address: Address = addresses[0]
                currentAddress.postValue(address)
                // A missing first address line falls back to the same "-" used for no address.
                currentAddressString.postValue(address.getAddressLine(0) ?: "-")
            } else {
                setNoAddress()
            }
        } ?: run {
            setNoAddress()
        }
    }

    private fun setNoAddress() {
        currentAddress.postValue(null)
        currentAddressString.postValue("-")
    }
}
