/*
 * Holds checkout screen state in LiveData fields and keeps it in step with a checkout summary
 * computed by the server. Delivery options, payment channels, insurance and shipping info are each
 * loaded into their own fields. requestSummary reads those fields into a CheckOutMetaRequest and
 * writes the reply back: session token, totals, notices, order time, order code and insurance.
 * placeOrder and cancelOrder then act on that stored session token. Work started with launch runs
 * on the IO dispatcher and updates fields with postValue, while the map blocks on the asLiveData
 * flows run on the main thread and may set value directly.
 */
package com.cyvezo.ui.screen.store.viewmodel

import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.cyvezo.base.App
import com.cyvezo.data.pojo.SelectedAddress
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.services.rest.dto.cart.GeoPoint
import com.cyvezo.services.rest.dto.cart.ShipmentAddress
import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.AvailableAddChannelsResponse
import com.cyvezo.ui.screen.store.model.CancelOrderRequest
import com.cyvezo.ui.screen.store.model.CheckOutMetaRequest
import com.cyvezo.ui.screen.store.model.CheckOutSummary
import com.cyvezo.ui.screen.store.model.CheckOutSummaryResponse
import com.cyvezo.ui.screen.store.model.CheckoutStore
import com.cyvezo.ui.screen.store.model.DeliveryOption
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.model.PaymentChannelDetailRequest
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.PlaceOrderRequest
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.ShippingInfo
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.CheckOutUseCase
import com.cyvezo.ui.screen.store.usecase.PaymentUseCase
import com.cyvezo.util.OrderUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Implements CoroutineScope itself, so launch and async inside this class use coroutineContext
 * below rather than viewModelScope.
 */
class CheckOutViewModel(
    private val checkOutUseCase: CheckOutUseCase,
    private val paymentUseCase: PaymentUseCase,
    private val prefsHelper: PrefsHelper,

    ) : ViewModel(), CoroutineScope {

    /**
     * The getter builds a new Job on every access, so each launch or async gets its own
     * independent parent job on Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    private val orderItems: MutableLiveData<ArrayList<CheckoutStore>> = MutableLiveData()

    private val currentAddress: MutableLiveData<ShipmentAddress?> = MutableLiveData()

    /**
     * Starts as true; apart from this initial post the class never writes it, so any change comes
     * through the mutable instance that isLoading() hands out.
     */
    private val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(true) }

    /**
     * Null means no delivery option is chosen, which is what lets a delivery-options reply install
     * its defaultOption.
     */
    private val selectedDeliveryOption: MutableLiveData<DeliveryOption> = MutableLiveData<DeliveryOption>().apply { value = null }

    private val summaryData: MutableLiveData<CheckOutSummary?> = MutableLiveData()

    /**
     * Receives paymentSummary.storeTotal from each successful summary and is reset to 0f by
     * clearSelectData.
     */
    private val store: MutableLiveData<Float?> = MutableLiveData()

    private val orderCode: MutableLiveData<String?> = MutableLiveData()

    /**
     * Keeps the whole last summary result, errors included, while the fields below keep only
     * pieces of successful replies.
     */
    private val summaryResult: MutableLiveData<com.cyvezo.ui.screen.store.model.base.Result<CheckOutSummaryResponse>?> = MutableLiveData()

    private val paymentChannels: MutableLiveData<ArrayList<PaymentChannelDetail>?> = MutableLiveData()

    private val secondaryPaymentChannels: MutableLiveData<ArrayList<PaymentChannelDetail>?> = MutableLiveData()

    private val selectedPaymentChannel: MutableLiveData<PaymentChannelDetail> = MutableLiveData()

    private val selectedPaymentChannel2: MutableLiveData<PaymentChannelDetail> = MutableLiveData()

    private val availablePaymentChannels: MutableLiveData<ArrayList<PaymentChannelDetail>?> = MutableLiveData()

    private val shippingInfo: MutableLiveData<EditableShippingInfo?> = MutableLiveData()

    /**
     * Starts at 0, which matches none of the status constants in the companion object.
     */
    private val summaryStatusCode: MutableLiveData<Int?> = MutableLiveData<Int?>().apply { postValue(0) }

    /**
     * Set from each successful summary and sent back by the next requestSummary, by placeOrder and
     * by cancelOrder.
     */
    private val sessionToken: MutableLiveData<String?> = MutableLiveData<String?>()

    private val noticeTitle: MutableLiveData<String?> = MutableLiveData<String?>()

    private val orderTime: MutableLiveData<String?> = MutableLiveData<String?>()

    private val noticeMessage: MutableLiveData<String?> = MutableLiveData<String?>()

    private val isSecondaryPaymentDisplayed: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * While non-null this channel is sent as payment1 in place of selectedPaymentChannel.
     */
    private val insurance: MutableLiveData<PaymentChannelDetail?> = MutableLiveData<PaymentChannelDetail?>().apply { postValue(null) }

    private val shutterInfo: MutableLiveData<Result<ShutterAppDTO>?> = MutableLiveData<Result<ShutterAppDTO>?>().apply { postValue(null) }

    /**
     * Copied from checkout_button_enabled by requestCheckApp; stays true until a successful
     * shutter reply arrives, and a success with null data makes it false.
     */
    private var isEnable: Boolean = true

    fun getDeliveryOptions(location: Location?): LiveData<Result<StoreDeliveryOptions>> {
        // With no location, a local Error with code 400 and message "no location" is emitted, so
        // observers see a failure and no request is sent.
        return (if (location != null) {
            checkOutUseCase.getDeliveryOptions(location.latitude, location.longitude, prefsHelper.getReferrer() ?: "")
        } else {
            flowOf<Result<StoreDeliveryOptions>>(Result.Error(400, null, null, "no location"))
        }).asLiveData().map {
            when (it) {
                is Result.Success -> {
                    val message = it.message
                    val data = it.data
                    val code = it.code

                    // Only fills an empty selection, so an option the user already picked survives
                    // a refresh of the list.
                    if (selectedDeliveryOption.value == null)
                        selectedDeliveryOption.value = data?.defaultOption

                    // Options from the server may arrive without an isSelected holder; giving each
                    // one an empty MutableLiveData lets the UI observe it.
                    data?.options?.forEach {
                        if (it.isSelected == null) {
                            it.isSelected = MutableLiveData()
                        }
                    }

                    // Runs after the default was set synchronously above, so a default option that
                    // is itself disabled gets cleared as well; the clear is posted and so lands a
                    // little later.
                    clearSelectedDeliveryOptionIfNotEnable(data)

                    // Every successful delivery-options reply triggers a fresh summary.
                    // requestSummary waits 200 ms before reading the fields, which normally gives
                    // the posted clear time to apply first.
                    requestSummary()
                }
                else -> {

                }
            }

            it
        }
    }

    /**
     * Same handling as the location variant, but the options are looked up by province id, the
     * kind of id that loadSavedShippingInfo returns.
     */
    fun getDeliveryOptions(provinceId: Int): LiveData<Result<StoreDeliveryOptions>> {
        return checkOutUseCase.getDeliveryOptions(provinceId, prefsHelper.getReferrer() ?: "").asLiveData().map {
            when (it) {
                is Result.Success -> {
                    val message = it.message
                    val data = it.data
                    val code = it.code

                    if (selectedDeliveryOption.value == null)
                        selectedDeliveryOption.value = data?.defaultOption

                    data?.options?.forEach {
                        if (it.isSelected == null) {
                            it.isSelected = MutableLiveData()
                        }
                    }

                    clearSelectedDeliveryOptionIfNotEnable(data)

                    requestSummary()
                }
                else -> {

                }
            }

            it
        }
    }

    /**
     * Options are matched by optionName. If the chosen option appears in the list as disabled, the
     * selection is posted as null. A chosen option that isn't in the list is kept.
     */
    private fun clearSelectedDeliveryOptionIfNotEnable(data: StoreDeliveryOptions?) {
        data ?: return
        for (option in data.options) {
            if (option.optionName == selectedDeliveryOption.value?.optionName) {
                if (!option.isEnabled) {
                    selectedDeliveryOption.postValue(null)
                }
            }
        }
    }

    fun getPaymentChannels(): LiveData<Result<PaymentChannelResponse>> {
        return paymentUseCase.getPaymentChannels(PaymentProductType.TYPE_ORDER).asLiveData().map {
            when (it) {
                is Result.Success -> {
                    val message = it.message
                    val data = it.data
                    val code = it.code

                    val channelList = data?.channels

                    paymentChannels.postValue(channelList)

                    // Uses value rather than postValue so that the selection is already in place
                    // when updateSelectPaymentChannel reads it on the next line.
                    if (selectedPaymentChannel.value == null)
                        selectedPaymentChannel.value = data?.defaultChannel

                    // Posts the list a second time, now with selection flags attached.
                    updateSelectPaymentChannel(channelList, selectedPaymentChannel.value)
                }
                else -> {

                }
            }

            it
        }
    }

    /**
     * The secondary list depends on the insurance channel; a null insurance sends a null channel
     * id.
     */
    fun getSecondaryPaymentChannels(insurance: PaymentChannelDetail?): LiveData<Result<PaymentChannelResponse>> {
        return paymentUseCase.getSecondaryPaymentChannels(PaymentProductType.TYPE_ORDER, insurance?.channelId).asLiveData().map {
            when (it) {
                is Result.Success -> {
                    val message = it.message
                    val data = it.data
                    val code = it.code

                    val channelList = data?.channels

                    secondaryPaymentChannels.postValue(channelList)

                    if (selectedPaymentChannel2.value == null)
                        selectedPaymentChannel2.value = data?.defaultChannel

                    updateSelectPaymentChannel2(channelList, selectedPaymentChannel2.value)
                }
                else -> {

                }
            }

            it
        }
    }

    /**
     * Each channel gets a new isSelected holder, so observers of an earlier holder stop getting
     * updates. CARD selections match on cardMeta.last4Digits and all other types match on
     * channelId; when selectedPayment is null the new holders never receive a value.
     */
    fun updateSelectPaymentChannel(channels: ArrayList<PaymentChannelDetail>?, selectedPayment: PaymentChannelDetail?) {
        channels?.forEach {
            it.isSelected = MutableLiveData()
            selectedPayment?.let { selected ->
                if (selected.channelType == "CARD") {
                    it.isSelected?.postValue(it.cardMeta?.last4Digits == selected.cardMeta?.last4Digits)
                } else {
                    it.isSelected?.postValue(selected.channelId == it.channelId)
                }
            }
        }
        paymentChannels.postValue(channels)
    }

    /**
     * Same marking as updateSelectPaymentChannel, applied to the secondary list and posted to
     * secondaryPaymentChannels.
     */
    fun updateSelectPaymentChannel2(channels: ArrayList<PaymentChannelDetail>?, selectedPayment: PaymentChannelDetail?) {
        channels?.forEach {
            it.isSelected = MutableLiveData()
            selectedPayment?.let { selected ->
                if (selected.channelType == "CARD") {
                    it.isSelected?.postValue(it.cardMeta?.last4Digits == selected.cardMeta?.last4Digits)
                } else {
                    it.isSelected?.postValue(selected.channelId == it.channelId)
                }
            }
        }
        secondaryPaymentChannels.postValue(channels)
    }

    /**
     * Fills availablePaymentChannels from a successful reply. Failures pass through to the
     * observer and leave the field unchanged.
     */
    fun getAvailablePaymentChannels(): LiveData<Result<AvailableAddChannelsResponse>> {
        return paymentUseCase.getAvailablePaymentChannels(PaymentProductType.TYPE_ORDER).asLiveData().map {
            when (it) {
                is Result.Success -> {
                    val message = it.message
                    val data = it.data
                    val code = it.code

                    availablePaymentChannels.postValue(data?.channels)
                }
                else -> {

                }
            }

            it
        }
    }

    /**
     * Geocoder.getFromLocation is the synchronous API, so the caller's thread blocks until it
     * returns. Only the first match is used; no location or no match posts a null address.
     */
    fun getAddressOf(geoCoder: Geocoder, location: Location?) {
        if (location != null) {
            val addresses = geoCoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses.isNotEmpty()) {
                val address = addresses[0]
                currentAddress.postValue(
                    ShipmentAddress(
                        address.subThoroughfare ?: "",
                        address.thoroughfare,
                        address.subLocality,
                        address.subAdminArea,
                        address.locality,
                        address.postalCode,
                        address.adminArea,
                        address.countryName,
                        GeoPoint(address.latitude, address.longitude)
                    )
                )
            } else {
                setNoAddress()
            }
        } else {
            setNoAddress()
        }
    }

    private fun setNoAddress() {
        currentAddress.postValue(null)
    }

    /**
     * Every shutter result is posted to shutterInfo. Only a success changes isEnable, so after an
     * error the previous flag stays in force.
     */
    fun requestCheckApp() {
        launch {
            checkOutUseCase.getAppShutterDTO().collect {
                shutterInfo.postValue(it)
                when (it) {
                    is Result.Success -> {
                        val shutter = it.data
                        isEnable = shutter?.checkout_button_enabled ?: false
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * initSessionToken, when given, replaces the stored token for this one request. Later requests
     * use whatever token the reply posts.
     */
    fun requestSummary(
        initSessionToken: String? = null,
    ) {
        launch {
            // The fields are read only after this pause, so values posted just before the call,
            // for example by clearSelectedDeliveryOptionIfNotEnable, are usually visible.
            delay(200)

            // campaignToken is sent as the raw, possibly null referrer, whereas the
            // delivery-option calls send an empty string in its place.
            val request = CheckOutMetaRequest(
                sessionToken = initSessionToken ?: sessionToken.value,
                deliveryOptionToken = selectedDeliveryOption.value?.token,
                shippingInfo = buildShippingInfoFromEditable(shippingInfo.value),
                payment1 = buildPaymentRequest(if (insurance.value != null) insurance.value else selectedPaymentChannel.value),
                payment2 = buildPaymentRequest(selectedPaymentChannel2.value),
                campaignToken = prefsHelper.getReferrer()
            )

            checkOutUseCase.getSummary(request = request).collect {
                // Every emission, failures included, reaches summary() observers, but only a
                // success updates the derived fields below.
                summaryResult.postValue(it)

                when (it) {
                    is Result.Success -> {
                        val message = it.message
                        val data = it.data
                        val code = it.code

                        sessionToken.postValue(data?.sessionToken)

                        summaryData.postValue(data?.paymentSummary?.summary)

                        store.postValue(data?.paymentSummary?.storeTotal)

                        summaryStatusCode.postValue(data?.status)

                        noticeMessage.postValue(data?.noticeMessage)
                        noticeTitle.postValue(data?.noticeTitle)

                        // The UTC order time is converted to a local display string; a null time
                        // becomes an empty string.
                        orderTime.postValue(dateFormatting(data?.orderUtcDateTime))

                        orderCode.postValue(data?.orderCode)

                        // Insurance returned by the summary also becomes the selected primary
                        // channel. Later summaries therefore keep sending it as payment1.
                        data?.insurance?.let {
                            insurance.postValue(it)
                            selectedPaymentChannel.postValue(it)
                        }

                        // Runs after the fields above are posted, so the secondary payment flag
                        // follows the status of this same reply.
                        handleSummaryStatusCode(data?.status)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * DateTime.parse reads an ISO-8601 string and throws on any other format. The result is
     * printed in the device's default time zone as day/month/year and 24-hour time.
     */
    private fun dateFormatting(orderUtcDateTime: String?): String {
        orderUtcDateTime ?: return ""

        val dateTime: DateTime = DateTime.parse(orderUtcDateTime)
        val timeFormat = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm").withZone(DateTimeZone.getDefault())

        return timeFormat.print(dateTime)
    }

    /**
     * Status 3 shows the secondary payment section and status 2 hides it; null and every other
     * status leave the flag as it was.
     */
    private fun handleSummaryStatusCode(status: Int?) {
        status ?: return
        when (status) {
            SUMMARY_STATUS_SECONDARY_PAYMENT_REQUIRED -> {
                isSecondaryPaymentDisplayed.postValue(true)
            }
            SUMMARY_STATUS_PRIMARY_PAYMENT_REQUIRED -> {
                isSecondaryPaymentDisplayed.postValue(false)
            }
        }
    }

    /**
     * Waits 200 ms and then reports false when the delivery token is null or empty, the shipping
     * info is null, or no primary channel is selected; otherwise it reports true. The async runs
     * in this class's own scope.
     */
    private suspend fun fillAllData(): Boolean {
        var isFill = true

        val def = async {
            delay(200)

            val deliveryToken = selectedDeliveryOption.value?.token
            val shippingInfo = shippingInfo.value
            val paymentChannel = selectedPaymentChannel.value

            // An empty token counts as missing, the same as null.
            deliveryToken?.let { if (it.isEmpty()) isFill = false } ?: run { isFill = false }

            shippingInfo ?: run { isFill = false }

            paymentChannel ?: run { isFill = false }
        }

        def.await()

        return isFill
    }

    /**
     * Copies the channel fields the request needs and leaves out the UI-only isSelected holder; a
     * null channel gives a null entry.
     */
    private fun buildPaymentRequest(payment: PaymentChannelDetail?): PaymentChannelDetailRequest? {
        payment ?: return null

        return PaymentChannelDetailRequest(
            channelId = payment.channelId,
            channelName = payment.channelName,
            channelType = payment.channelType,
            channelToken = payment.channelToken,
            cardMeta = payment.cardMeta,
            topUpMeta = payment.topUpMeta,
            insuranceMeta = payment.insuranceMeta,
            isEnabled = payment.isEnabled,
        )
    }

    /**
     * Always returns a ShippingInfo, even for null input, with blank fields and an address from
     * buildShippingAddress(null). The phone number is the country code followed by the number, so
     * "66" and "812" give "66812".
     */
    private fun buildShippingInfoFromEditable(editable: EditableShippingInfo?): ShippingInfo {
        return ShippingInfo(
            recipient_name = editable?.recipient?.recipientName ?: "",
            recipient_phone_number = (editable?.recipient?.phoneNumber?.countryCode?.phoneCode ?: "") + (editable?.recipient?.phoneNumber?.number ?: ""),
            shipping_address = buildShippingAddress(editable?.selectedAddress),
            note_to_driver = editable?.noteToDriver ?: ""
        )
    }

    /**
     * Logs the payment event first and then places the order with the stored session token,
     * sending an empty string when there is none.
     */
    fun placeOrder(): LiveData<Result<OrderData>> {
        analytics.pharmacyPaymentComplete(total().value?.toInt() ?: 0, getAllOrderItemId(orderItems.value))

        return checkOutUseCase.placeOrder(request = PlaceOrderRequest(session_token = sessionToken.value ?: "")).asLiveData()
    }

    /**
     * Covers the items of every store and leaves a trailing comma, so product ids 5 and 9 give
     * "5,9,"; a null id is written as "null".
     */
    private fun getAllOrderItemId(orderItem: java.util.ArrayList<CheckoutStore>?): String {
        val sb = StringBuilder()
        orderItem?.forEach { item ->
            item.items.forEach {
                sb.append(it.productInfo?.productId).append(",")
            }
        }
        return sb.toString()
    }

    fun updateShippingInfo(newShippingInfo: EditableShippingInfo?) {
        shippingInfo.postValue(newShippingInfo)

        // buildShippingAddress never returns null, so after this call currentAddress is non-null
        // even when no address was chosen.
        currentAddress.postValue(buildShippingAddress(newShippingInfo?.selectedAddress))
    }

    fun addTopUpPaymentChannel(channelId: Int?): LiveData<Result<ResponseSuccess>> {
        // A null channel id is sent as -1.
        return paymentUseCase.addPaymentChannel("TOPUP", AddPaymentChannelRequest(channelId ?: -1, null, null)).asLiveData()
    }

    /**
     * isEnable is read only when currentAddress emits, so a later change to the flag appears only
     * after the next address update.
     */
    fun isValidAddress(): LiveData<Boolean> = currentAddress.map { address ->
        (address != null) && isEnable
    }

    /**
     * Each of these flags turns true once a value is selected and false again when it is cleared
     * to null.
     */
    fun isValidDeliveryOption() = selectedDeliveryOption.map { it != null }

    fun isValidPaymentChannel() = selectedPaymentChannel.map { it != null }

    fun isValidPaymentChannel2() = selectedPaymentChannel2.map { it != null }

    fun paymentChannels() = paymentChannels

    fun secondaryPaymentChannels() = secondaryPaymentChannels

    fun selectedPaymentChannel() = selectedPaymentChannel

    fun selectedPaymentChannel2() = selectedPaymentChannel2

    fun summary(): LiveData<Result<CheckOutSummaryResponse>?> = summaryResult

    /**
     * Returns a separate flow of the shutter info. Unlike requestCheckApp, it does not update
     * isEnable or shutterInfo.
     */
    fun checkAppInfo() = checkOutUseCase.getAppShutterDTO().asLiveData()

    fun onUserDenyLocationPermission() {
        setNoAddress()
    }

    fun selectedDeliveryOption() = selectedDeliveryOption

    fun isLoading() = isLoading

    fun orderItems() = orderItems

    /**
     * Uses only the first store in the list; it returns null when the list is null and throws when
     * the list is empty.
     */
    fun storeData(): CheckoutStore? {
        return orderItems.value?.get(0)
    }

    fun summaryStatusCode() = summaryStatusCode

    fun notice() = noticeMessage

    fun noticeTitle() = noticeTitle

    fun insurance() = insurance

    fun orderCode() = orderCode

    fun sessionToken() = sessionToken

    fun orderTime() = orderTime

    /**
     * Each shippingInfo change wraps the name in a new LiveData, using an empty string when there
     * is no recipient.
     */
    fun recipientName() = shippingInfo.switchMap { MutableLiveData(it?.recipient?.recipientName ?: "") }

    fun recipientPhoneNumber() = shippingInfo.switchMap {
        val recipient = it?.recipient
        MutableLiveData((recipient?.phoneNumber?.countryCode?.phoneCode ?: "") + (recipient?.phoneNumber?.number ?: ""))
    }

    /**
     * Joins addressLine1 and addressLine2 with no separator, and gives null when there is no
     * address.
     */
    fun address() = currentAddress.map {
        if (it != null) {
            it.addressLine1 + it.addressLine2
        } else {
            null
        }
    }

    fun summaryData(): LiveData<CheckOutSummary?> = summaryData

    /**
     * These mapped values fall back to 0 when there is no summary or a field is missing.
     */
    fun subtotal() = summaryData.map { (it?.subTotal ?: 0f) }

    fun deliveryFee() = summaryData.map { (it?.deliveryFee ?: 0f) }

    fun serviceFee() = summaryData.map { (it?.serviceFee ?: 0f) }

    fun insuranceCoverage() = summaryData.map { (it?.insuranceCoverage ?: 0f) }

    fun total() = summaryData.map { (it?.total ?: 0f) }

    fun storeTotal(): LiveData<Float?> = store

    fun availablePaymentChannels() = availablePaymentChannels

    fun shippingInfo() = shippingInfo

    fun isSecondaryPaymentDisplayed() = isSecondaryPaymentDisplayed

    fun preFillRecipient() = checkOutUseCase.getRecipient().asLiveData()

    /**
     * Builds a ShipmentAddress for every call, including a null selection. Newlines in the detail
     * become spaces, the country is always "Thailand" and geoPoint is left null.
     */
    private fun buildShippingAddress(selectedAddress: SelectedAddress?): ShipmentAddress {
        val shippingAddress = ShipmentAddress()
        shippingAddress.addrDetail = selectedAddress?.addressDetail?.replace("\n", " ")
        shippingAddress.province = buildProvinceString(selectedAddress)
        shippingAddress.district = buildDistrictString(selectedAddress)
        shippingAddress.postalCode = buildPostalCodeString(selectedAddress)
        shippingAddress.country = "Thailand"
        shippingAddress.geoPoint = null

        return shippingAddress
    }

    /**
     * Produces "Thai / English", so names "A" and "B" give "A / B". A missing province gives " /
     * ", and a null selection gives "".
     */
    private fun buildProvinceString(selectedAddress: SelectedAddress?): String {
        var provinceString = ""
        selectedAddress?.let {
            provinceString = "${it.province?.name?.th ?: ""} / ${it.province?.name?.en ?: ""}"
        }
        return provinceString
    }

    private fun buildDistrictString(selectedAddress: SelectedAddress?): String {
        var districtString = ""
        selectedAddress?.let {
            districtString = "${it.district?.name?.th ?: ""} / ${it.district?.name?.en ?: ""}"
        }
        return districtString
    }

    /**
     * Uses only the Thai name of the postal code.
     */
    private fun buildPostalCodeString(selectedAddress: SelectedAddress?): String {
        var postalCodeString = ""
        selectedAddress?.let {
            postalCodeString = it.postalCode?.name?.th ?: ""
        }
        return postalCodeString
    }

    fun saveShippingInfo() {
        checkOutUseCase.saveShippingInfo(shippingInfo.value)
    }

    /**
     * Returns the saved province id so the caller can pass it to the province variant of
     * getDeliveryOptions. It returns null when nothing is saved.
     */
    fun loadSavedShippingInfo(): Int? {
        val savedShippingInfo = checkOutUseCase.loadShippingInfo()
        if (savedShippingInfo != null) {
            // updateShippingInfo already posts shippingInfo, so the post on the next line repeats
            // the same value.
            updateShippingInfo(savedShippingInfo)
            shippingInfo.postValue(savedShippingInfo)
            return savedShippingInfo.selectedAddress?.province?.id
        } else {
            return null
        }
    }

    /**
     * After 200 ms, resets the selections, channel lists, insurance, notices and summary values.
     * sessionToken, summaryStatusCode and orderTime are left untouched. Notices become "" rather
     * than null.
     */
    fun clearSelectData() {
        launch {
            delay(200)
            selectedDeliveryOption.postValue(null)
            paymentChannels.postValue(null)
            secondaryPaymentChannels.postValue(null)
            selectedPaymentChannel.postValue(null)
            selectedPaymentChannel2.postValue(null)
            insurance.postValue(null)
            isSecondaryPaymentDisplayed.postValue(false)
            noticeTitle.postValue("")
            noticeMessage.postValue("")
            // Keeps the recipient and driver note but drops the chosen address.
            val oldShipping = EditableShippingInfo(
                selectedAddress = null,
                recipient = shippingInfo.value?.recipient,
                noteToDriver = shippingInfo.value?.noteToDriver
            )
            summaryData.postValue(null)
            orderCode.postValue(null)
            store.postValue(0f)
            // Posted last through updateShippingInfo, so currentAddress ends up as an empty
            // ShipmentAddress rather than null.
            updateShippingInfo(oldShipping)
        }
    }

    fun cancelOrder(): LiveData<Result<ResponseSuccess>> {
        // A successful cancel clears the checkout selections through clearSelectData; a failure
        // leaves them as they are.
        return checkOutUseCase.cancelOrder(request = CancelOrderRequest(sessionToken = sessionToken.value ?: "")).asLiveData().map {
            when (it) {
                is Result.Success -> {
                    val message = it.message
                    val data = it.data
                    val code = it.code
                    clearSelectData()
                }
                else -> {}
            }
            it
        }
    }

    fun logPaymentSuccessWithOutChat() {
        analytics.paymentCompleteWithOutChat()
    }

    fun logPaymentSuccessAndNavigateToChat() {
        analytics.paymentCompleteRequireChat()
    }

    fun logAddressClick() {
        analytics.checkoutChangeAddress()
    }

    /**
     * With no option chosen this logs a first choice; otherwise it logs a change from the current
     * option. Both use the first store's delivery options.
     */
    fun logDeliveryOptionClick() {
        if (selectedDeliveryOption.value == null) {
            analytics.checkoutChooseDeliveryOption(storeData()?.storeDeliveryOption?.options)
        } else {
            analytics.checkoutChangeDeliveryOption(storeData()?.storeDeliveryOption?.options, selectedDeliveryOption.value)
        }
    }

    fun logSelectDeliveryOption(from: DeliveryOption?, to: DeliveryOption) {
        analytics.checkoutSelectDeliveryOption(from, to)
    }


    fun logPaymentChannelClick() {
        analytics.checkoutChangePayment(paymentChannels.value, selectedPaymentChannel.value)
    }

    fun logPlaceOrder() {
        analytics.checkoutPlaceOrder(summaryData.value, buildOrderItemString(orderItems.value))
    }

    /**
     * completedAddress is 1 whenever currentAddress is non-null, and the empty address set by
     * updateShippingInfo counts too.
     */
    fun logBackToCart() {
        analytics.checkoutBackToCart(
            summary = summaryData.value,
            completedAddress = if (currentAddress.value == null) 0 else 1,
            chosenDeliveryOption = selectedDeliveryOption.value?.optionName ?: "",
            chosenPayment = selectedPaymentChannel.value?.channelType ?: ""
        )
    }

    fun logCheckoutCompleteSuccess(orderCode: String?) {
        analytics.checkoutCompleteSuccess(
            summary = summaryData.value,
            productIds = buildOrderItemString(orderItems.value),
            orderCode = orderCode ?: ""
        )
    }

    fun logCheckoutCompleteFailed(orderCode: String?, errorCode: Int, errorMessage: String?) {
        analytics.checkoutCompleteFailed(
            summary = summaryData.value,
            productIds = buildOrderItemString(orderItems.value),
            errorCode = errorCode,
            errorMessage = errorMessage ?: "",
            orderCode = orderCode ?: ""
        )
    }

    /**
     * Reads only the first store's items, unlike getAllOrderItemId, which spans all stores. Null
     * and empty lists give "".
     */
    private fun buildOrderItemString(orderItems: ArrayList<CheckoutStore>?): String {
        orderItems ?: return ""
        if (orderItems.isEmpty()) return ""
        return buildString {
            orderItems[0].items.forEach {
                append("${it.productInfo?.productId},")
            }
        }
    }

    fun logSelectPaymentMethod(from: PaymentChannelDetail?, to: PaymentChannelDetail?, source: String) {
        analytics.selectPaymentMethod(from, to, source)
    }

    fun logSelectPaymentMethodDismiss(source: String) {
        analytics.selectPaymentMethodDismiss(source)
    }

    fun logAddPaymentMethod(availableOptions: ArrayList<PaymentChannelDetail>?, source: String) {
        analytics.addPaymentMethod(availableOptions, source)
    }

    fun logAddPaymentMethodDismiss(source: String) {
        analytics.addPaymentMethodDismiss(source)
    }

    fun logAddPaymentMethodCard(source: String) {
        analytics.addPaymentMethodCard(source)
    }

    fun logAddPaymentMethodCardBack(source: String) {
        analytics.addPaymentMethodCardBack(source)
    }

    fun logAddCardSuccess(source: String) {
        analytics.addCardSuccess(source)
    }

    fun logAddCardFailed(errorMessage: String, source: String) {
        analytics.addCardFailed(errorMessage, source)
    }

    fun logTopUpRaksaCredit(balance: Double, availableOptions: java.util.ArrayList<PaymentChannelDetail>?, source: String) {
        analytics.topUpRaksaCredit(balance, availableOptions, source)
    }

    fun logCancelOrder() {
        // A null order code becomes the string "null".
        val orderId = orderCode().value.toString()
        val product = orderItems().value
        analytics.checkOutCancelOrder(
            orderId = orderId,
            productIds = OrderUtils.getAllOrderItemId(product),
            totalAmount = OrderUtils.getTotalAmountFromCheckOut(product)
        )
    }

    fun logConfirmCancelOrder() {
        analytics.checkOutCancelOrderConfirm()
    }

    /**
     * Once the referrer is cleared, later delivery-option calls send "" and summaries send null as
     * the campaign token.
     */
    fun clearCampaignData() {
        prefsHelper.clearReferrer()
    }

    /**
     * Status values compared against the summary's status field; in this class only the codes for
     * primary and secondary payment required change any state.
     */
    companion object {
        const val SUMMARY_STATUS_READY_TO_PAY = 1
        const val SUMMARY_STATUS_PRIMARY_PAYMENT_REQUIRED = 2
        const val SUMMARY_STATUS_SECONDARY_PAYMENT_REQUIRED = 3
        const val SUMMARY_STATUS_INSUFFICIENT_BALANCE = 4
        const val SUMMARY_STATUS_INSURANCE_ELIGIBLE_BUT_NOT_ENOUGH_INFO = 5
        const val ORDER_EXPIRED = 6
    }
}
