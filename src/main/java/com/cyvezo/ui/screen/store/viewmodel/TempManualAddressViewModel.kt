/*
 * ViewModel that holds the form state for entering a Thai shipping address by hand, choosing a
 * recipient and confirming both. Screens write the selected address, detail text, note and
 * recipient straight into the exposed MutableLiveData. The verify methods read those current
 * values, post per-field error flags and return whether the form can proceed. Setting
 * confirmAddress or confirmRecipient drives the derived display strings through switchMap. Every
 * write here uses postValue, which applies later on the main thread, so a value posted just before
 * a verify call is not yet visible to it.
 */
package com.cyvezo.ui.screen.store.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import com.cyvezo.base.App
import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.data.pojo.SelectedAddress
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.cyvezo.ui.screen.store.ext.isNotNull
import com.cyvezo.ui.screen.store.model.ConfirmRecipient
import com.cyvezo.ui.screen.store.model.PhoneNumber
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.AddressUseCase

class TempManualAddressViewModel(
        private val addressUseCase: AddressUseCase
) : ViewModel() {

    /**
     * Fetched from the App singleton at construction, so the application instance must exist
     * before this ViewModel is created.
     */
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    // PAGE TITTLE
    private val _addressChooserPageTitle = MutableLiveData<String>()
    /**
     * Getters return the mutable holder itself, so callers can both observe and write it.
     */
    fun addressPageTitle(): MutableLiveData<String> = _addressChooserPageTitle

    // LOADING
    private val _isLoading = MutableLiveData<Boolean>().apply { postValue(true) }
    /**
     * Starts as true, but the value reads null until the main thread runs the posted update.
     */
    fun isLoading(): MutableLiveData<Boolean> = _isLoading

    // MANUAL ADDRESS
    private val _selectedAddress = MutableLiveData<SelectedAddress>()
    private val _addressDetail = MutableLiveData<String>()

    fun selectedAddress(): MutableLiveData<SelectedAddress> = _selectedAddress
    fun manualAddressDetail(): MutableLiveData<String> = _addressDetail

    // CONFIRM ADDRESS
    private val _confirmAddress = MutableLiveData<SelectedAddress>()
    fun confirmAddress(): MutableLiveData<SelectedAddress> = _confirmAddress

    // NOTE TO DRIVER
    private val _noteToDriver = MutableLiveData<String>()
    fun noteToDriver(): MutableLiveData<String> = _noteToDriver

    // CONFIRM RECIPIENT
    private val _recipientName = MutableLiveData<String>()
    /**
     * Defaults to the default country code with an empty number.
     */
    private val _phoneNumber = MutableLiveData<PhoneNumber>().apply {
        postValue(PhoneNumber(PhoneNumber.defaultCountryCode(), ""))
    }

    fun recipientName(): MutableLiveData<String> = _recipientName
    fun phoneNumber(): MutableLiveData<PhoneNumber> = _phoneNumber
    /**
     * Returns a callback that swaps only the country code and keeps the typed number; if no phone
     * value is set yet, the number becomes empty.
     */
    fun onChooseCountryCode(): (CountryCode) -> Unit = {
        _phoneNumber.postValue(PhoneNumber(it, _phoneNumber.value?.number ?: ""))
    }

    private val _confirmRecipient = MutableLiveData<ConfirmRecipient>()
    fun confirmRecipient(): MutableLiveData<ConfirmRecipient> = _confirmRecipient

    // VALIDATE MANUAL ADDRESS
    private val _isProvinceError = MutableLiveData<Boolean>().apply { postValue(false) }
    private val _isDistrictError = MutableLiveData<Boolean>().apply { postValue(false) }
    private val _isPostalCodeError = MutableLiveData<Boolean>().apply { postValue(false) }
    private val _isAddressDetailError = MutableLiveData<Boolean>().apply { postValue(false) }
    private val _isRecipientNameError = MutableLiveData<Boolean>().apply { postValue(false) }
    private val _isPhoneNumberError = MutableLiveData<Boolean>().apply { postValue(false) }

    fun isProvinceError(): MutableLiveData<Boolean> = _isProvinceError
    fun isDistrictError(): MutableLiveData<Boolean> = _isDistrictError
    fun isPostalCodeError(): MutableLiveData<Boolean> = _isPostalCodeError
    fun isAddressDetailError(): MutableLiveData<Boolean> = _isAddressDetailError
    fun isRecipientNameError(): MutableLiveData<Boolean> = _isRecipientNameError
    fun isPhoneNumberError(): MutableLiveData<Boolean> = _isPhoneNumberError

    // Manual address chooser
    fun selectedProvince(): LiveData<String> {
        // Each call builds a new LiveData, so observe the result once rather than calling this
        // repeatedly; a null address maps to an empty string.
        return _selectedAddress.switchMap {
            MutableLiveData(buildProvinceString(it))
        }
    }

    fun selectedDistrict(): LiveData<String> {
        return _selectedAddress.switchMap {
            MutableLiveData(buildDistrictString(it))
        }
    }

    fun selectedPostalCode(): LiveData<String> {
        return _selectedAddress.switchMap {
            MutableLiveData(buildPostalCodeString(it))
        }
    }

    /**
     * Joins the Thai and English names with " / ", blanking a missing one, so a Thai-only province
     * gives "X / ".
     */
    private fun buildProvinceString(selectedAddress: SelectedAddress?): String =
            (if (selectedAddress != null) "${selectedAddress.province?.name?.th ?: ""} / ${selectedAddress.province?.name?.en
                    ?: ""}" else "")

    private fun buildDistrictString(selectedAddress: SelectedAddress?): String =
            (if (selectedAddress != null) "${selectedAddress.district?.name?.th ?: ""} / ${selectedAddress.district?.name?.en
                    ?: ""}" else "")

    /**
     * Uses only the Thai name of the postal code, with no separator.
     */
    private fun buildPostalCodeString(selectedAddress: SelectedAddress?) =
            (if (selectedAddress != null) "${selectedAddress.postalCode?.name?.th
                    ?: ""}" else "")

    // Use Case
    fun getProvinces() = addressUseCase.getProvinces().asLiveData()
    /**
     * Each call starts a fresh collection of the use case flow.
     */
    fun getDistricts(provinceId: Int): LiveData<Result<ArrayList<AddressItem>>> =
            addressUseCase.getDistrictsByProvinceId(provinceId).asLiveData()

    fun getPostalCodes(districtId: Int): LiveData<Result<ArrayList<String>>> =
            addressUseCase.getPostalCodesByDistrictId(districtId).asLiveData()

    //Data
    fun clearSelectedData() {
        // Posting null makes the province, district and postal code strings empty.
        _selectedAddress.postValue(null)
    }

    fun fillSelectedData(selectedAddress: SelectedAddress?) {
        _selectedAddress.postValue(selectedAddress)
    }

    /**
     * A null recipient posts null for both fields, which also drops the default country code, so
     * verifyRecipient then fails.
     */
    fun fillSelectedRecipient(confirmRecipient: ConfirmRecipient?) {
        _recipientName.postValue(confirmRecipient?.recipientName)
        _phoneNumber.postValue(confirmRecipient?.phoneNumber)
    }

    // Form Validation
    fun verifyManualAddress(): Boolean {
        // Reads snapshots of the current values; anything posted but not yet applied is missed.
        val provinceId: Int? = _selectedAddress.value?.province?.id
        val districtId: Int? = _selectedAddress.value?.district?.id
        val postalCodeId: Int? = _selectedAddress.value?.postalCode?.id
        val addressDetail = _addressDetail.value

        // Check if province id is null, then post errors
        val isValidProvince = provinceId.isNotNull()
        _isProvinceError.postValue(!isValidProvince)

        // Check if district id is null, then post errors
        val isValidDistrict = districtId.isNotNull()
        _isDistrictError.postValue(!isValidDistrict)

        // Check if postal code id is null, then post errors
        val isValidPostalCode = postalCodeId.isNotNull()
        _isPostalCodeError.postValue(!isValidPostalCode)

        // Address is valid only when province, district and postal code are all set
        val thisIsValidAddress = isValidProvince && isValidDistrict && isValidPostalCode

        // Check if address detail is null or empty, then post errors
        val isValidAddress = !addressDetail.isNullOrEmpty()
        _isAddressDetailError.postValue(!isValidAddress)

        // Logged on every verify, whether or not it passes, before the result is returned.
        logManualAddressConfirm(isValidProvince,
                isValidDistrict,
                isValidPostalCode,
                isValidAddress)
        // Both the dropdown trio and the detail text must be valid; for example, a filled detail
        // with no postal code returns false.
        return isValidAddress && thisIsValidAddress
    }

    /**
     * Same pattern for the recipient, but without analytics; a phone with an empty number counts
     * as invalid.
     */
    fun verifyRecipient(): Boolean {
        val isValidRecipient = !_recipientName.value.isNullOrEmpty()
        val isValidPhoneNumber = !_phoneNumber.value?.number.isNullOrEmpty()
        _isRecipientNameError.postValue(!isValidRecipient)
        _isPhoneNumberError.postValue(!isValidPhoneNumber)
        return isValidRecipient && isValidPhoneNumber
    }

    /**
     * Resets only the four address flags; recipient flags are cleared separately.
     */
    fun clearAddressError() {
        _isProvinceError.postValue(false)
        _isDistrictError.postValue(false)
        _isPostalCodeError.postValue(false)
        _isAddressDetailError.postValue(false)
    }

    fun clearRecipientError() {
        _isRecipientNameError.postValue(false)
        _isPhoneNumberError.postValue(false)
    }

    // DETAIL
    private fun buildShippingAddress(selectedAddress: SelectedAddress?): ShipmentAddress {
        // Line breaks in the detail become spaces, the country is fixed to "Thailand" and no geo
        // point is set; the province, district and postal strings reuse the display builders.
        return ShipmentAddress().apply {
            addrDetail = (selectedAddress?.addressDetail?.replace("\n", " "))
            province = (buildProvinceString(selectedAddress))
            district = (buildDistrictString(selectedAddress))
            postalCode = (buildPostalCodeString(selectedAddress))
            country = "Thailand"
            geoPoint = null
        }
    }

    fun addressLine1(): LiveData<String> {
        return _confirmAddress.switchMap {
            val shippingAddress = buildShippingAddress(it)
            val addressLine1 = shippingAddress.addressLine1
            // A blank or whitespace-only first line shows "-" instead.
            MutableLiveData(if (addressLine1.trim().isEmpty()) "-" else addressLine1)
        }
    }

    /**
     * Unlike the first line, this one is shown as is, even when empty.
     */
    fun addressLine2(): LiveData<String> {
        return _confirmAddress.switchMap {
            val shippingAddress = buildShippingAddress(it)
            MutableLiveData(shippingAddress.addressLine2)
        }
    }

    fun isInBangkok(): LiveData<Boolean> {
        return _confirmAddress.switchMap {
            // True only when the province id equals 10; a null address or province gives false.
            MutableLiveData(it?.province?.id == 10)
        }
    }

    fun recipientString(): LiveData<String> {
        // Shows the name, then a newline, then the phone text in parentheses.
        return Transformations.switchMap(_confirmRecipient) {
            MutableLiveData("${it.recipientName}\n(${it.phoneNumber?.toText()})")
        }
    }

    // Analytics
    fun logShippingChangeAddress() {
        // Each log method forwards a single event to the analytics manager.
        analytics.androidShippingChangeAddress()
    }

    /**
     * Sends the province as "Thai / English".
     */
    fun logCompletedAddress(confirmAddress: SelectedAddress?) {
        analytics.shippingManualAddressComplete(
                "${confirmAddress?.province?.name?.th} / ${confirmAddress?.province?.name?.en}")
    }

    fun logRecipientSubmit() {
        analytics.shippingChangeRecipientComplete()
    }

    fun logAddNoteToDriver() {
        // Only the note length is sent, and nothing is logged for a null or empty note.
        val note = _noteToDriver.value
        if (!note.isNullOrEmpty())
            analytics.androidShippingAddNote(note.length)
    }

    fun logChangeRecipient() {
        analytics.androidShippingChangeRecipient()
    }

    private fun logManualAddressConfirm(
            isValidProvince: Boolean,
            isValidDistrict: Boolean,
            isValidPostalCode: Boolean,
            isValidAddress: Boolean
    ) {
        // Booleans become 1 or 0, so province and district set, no postal code and a filled detail
        // send 1, 1, 0, 1.
        analytics.androidShippingAddressConfirm(
                if (isValidProvince) 1 else 0,
                if (isValidDistrict) 1 else 0,
                if (isValidPostalCode) 1 else 0,
                if (isValidAddress) 1 else 0)
    }

    fun logRecipientChanged() {
        analytics.androidShippingRecipientInfoChanged()
    }

    fun logRecipientBackClicked() {
        analytics.androidShippingRecipientInfoBack()
    }

    fun logShippingBackClicked() {
        analytics.androidShippingBack()
    }

    fun logShippingAddressBackClicked() {
        analytics.androidShippingAddressBack()
    }

    fun logConfirmShipping() {
        analytics.androidShippingConfirm()
    }
}
