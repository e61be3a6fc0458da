/*
 * Keeps the shipping address being edited in a LiveData, lets callers replace it or change its
 * address and in-Bangkok flag, and stores it in preferences as Gson JSON. Because postValue only
 * takes effect later on the main thread, a volatile pending copy holds the latest value so
 * back-to-back updates build on each other rather than on a stale value.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvezo.data.pojo.IsInBangkokDTO
import com.cyvezo.data.pojo.ShipmentAddressData
import com.cyvezo.network.utils.Resource
import com.cyvezo.repo.AddressRepo
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.google.gson.Gson
import com.google.gson.JsonParseException

import org.json.JSONException

import timber.log.Timber

class ShippingViewModel(private val addressRepo: AddressRepo, private val prefsHelper: PrefsHelper) :
    ViewModel() {

    /**
     * Renames the Kotlin getter on the JVM, since its default name would clash with the
     * getShipmentAddressData() function below.
     */
    @get:JvmName("shipmentAddressDataLive")
    var shipmentAddressData: MutableLiveData<ShipmentAddressData> = MutableLiveData()

    /**
     * Set only by updateShipmentAddressData; once set, the partial updates always mutate it rather
     * than the LiveData's value.
     */
    @Volatile
    private var pendingShipmentAddressData: ShipmentAddressData? = null

    init {
        shipmentAddressData.postValue(ShipmentAddressData())
    }

    fun isInBangkok(lat: Double, lng: Double): LiveData<Resource<IsInBangkokDTO>> {
        return addressRepo.isInBangkok(lat, lng)
    }

    fun updateShipmentAddressData(shipmentAddressData: ShipmentAddressData) {
        Timber.d("location: update $shipmentAddressData")
        pendingShipmentAddressData = shipmentAddressData
        this.shipmentAddressData.postValue(shipmentAddressData)
    }

    fun updateShipmentAddress(newShipmentAddress: ShipmentAddress) {
        // Mutates the latest posted (or current) object in place and reposts that same instance.
        // If no value is set yet, null is posted.
        val address = (pendingShipmentAddressData ?: this.shipmentAddressData.value)?.apply {
            this.shipmentAddress = newShipmentAddress
        }
        this.shipmentAddressData.postValue(address)
    }

    /**
     * Reads value, not the pending copy, so right after an update it can still return the previous
     * object.
     */
    fun getShipmentAddressData(): ShipmentAddressData? {
        return shipmentAddressData.value
    }

    fun updateIsInBangkok(newIsInBangkok: Boolean) {
        val address = (pendingShipmentAddressData ?: this.shipmentAddressData.value)?.apply {
            this.isInBangkok = newIsInBangkok
        }
        this.shipmentAddressData.postValue(address)
    }

    /**
     * A null address saves nothing and leaves any earlier saved JSON in place.
     */
    fun saveAddress(address: ShipmentAddressData?) {
        address?.let {
            try {
                val addressAsString = Gson().toJson(address)
                Timber.d("SavedAddress: $addressAsString")
                prefsHelper.setSavedShippingLocation(addressAsString)
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * An empty stored string, or text that fails to parse with one of the caught exceptions, gives
     * null; the result is not posted to the LiveData.
     */
    fun loadSavedAddress(): ShipmentAddressData? {
        val addressAsString = prefsHelper.getSavedShippingLocation()
        if (addressAsString.isNotEmpty()) {
            try {
                val address =
                    Gson().fromJson(addressAsString, ShipmentAddressData::class.java)
                Timber.d("loadSavedAddress: $address")
                return address
            } catch (e: JSONException) {
            } catch (e: JsonParseException) {
            }
        }
        return null
    }
}
