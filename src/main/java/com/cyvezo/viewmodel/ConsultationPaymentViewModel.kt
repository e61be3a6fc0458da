/*
 * Holds payment-channel and consultation state for a payment screen. getPaymentChannels fetches
 * the channels, stores the list and the default channel in LiveData and marks which channel is
 * selected; chargeConsultation later sends whatever selectedPaymentChannel holds at that moment.
 * Requests go through the payment, consultation and patient use cases as Flows turned into
 * LiveData. The class is its own CoroutineScope on an IO Job that onCleared cancels, used by
 * clearSelectData. The remaining methods forward analytics events, mostly unchanged.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map

import com.cyvezo.base.App
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeRequest
import com.cyvezo.services.rest.dto.consultation.ConsultationChargeResponse
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestResponse
import com.cyvezo.services.rest.dto.consultation.LegacyConsultationRequest
import com.cyvezo.services.rest.dto.consultation.NewConsultationRequest
import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.model.PaymentChannelDetailRequest
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.PaymentUseCase
import com.cyvezo.usecase.ConsultationUseCase
import com.cyvezo.usecase.PatientUseCase

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class ConsultationPaymentViewModel(
    private val paymentUseCase: PaymentUseCase,
    private val consultationUseCase: ConsultationUseCase,
    private val patientUseCase: PatientUseCase
) : ViewModel(), CoroutineScope {
    /**
     * JvmName makes the Java getter selectedPaymentChannel() instead of
     * getSelectedPaymentChannel().
     */
    @get:JvmName("selectedPaymentChannel")
    val selectedPaymentChannel = MutableLiveData<PaymentChannelDetail>()
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    val isLoading = MutableLiveData<Boolean>()

    /**
     * isLoading is posted true on construction and this class never changes it afterwards.
     */
    init {
        isLoading.postValue(true)
    }

    /**
     * The getter uses one Job for this ViewModel on the IO dispatcher. That Job is cancelled in
     * onCleared. Those coroutines are not children of viewModelScope.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun onCleared() {
        // Cancelling the job first also stops a pending clearSelectData, so its posts cannot land
        // after the ViewModel is cleared.
        job.cancel()
        super.onCleared()
    }

    /**
     * The map runs once per emission, and only while the returned LiveData is observed; only
     * Success results update state, and every result is passed through unchanged.
     */
    fun getPaymentChannels(type: PaymentProductType): LiveData<Result<PaymentChannelResponse?>> {
        return paymentUseCase.getPaymentChannels(type).asLiveData().map { result ->
            if (result is Result.Success) {
                // Plain let, not ?.let, so a missing channel list is posted as null.
                result.data?.channels.let { paymentChannels.postValue(it) }
                selectedPaymentChannel.postValue(result.data?.defaultChannel)
                // Posts the same list again after setting each channel's isSelected.
                updateSelectPaymentChannel(result.data?.channels, result.data?.defaultChannel)
            }
            result
        }
    }

    /**
     * The product type is always TOPUP, and a null channelId is sent as -1.
     */
    fun addTopUpPaymentChannel(channelId: Int?): LiveData<Result<ResponseSuccess?>> {
        return paymentUseCase.addPaymentChannel(
            "TOPUP",
            AddPaymentChannelRequest(channelId ?: -1, null, null)
        ).asLiveData()
    }

    @get:JvmName("paymentChannels")
    val paymentChannels = MutableLiveData<ArrayList<PaymentChannelDetail>?>()
    /**
     * Each call gives every channel a fresh isSelected LiveData, so observers of the previous
     * instance get no further updates; with a null selectedPayment the new ones stay without a
     * value.
     */
    fun updateSelectPaymentChannel(
        channels: ArrayList<PaymentChannelDetail>?,
        selectedPayment: PaymentChannelDetail?,
    ) {
        // Example: selected CARD ending 1234 with channels [CARD 1234, CARD 1234, WALLET] gives
        // true, false, false.
        var cardMatched = false
        channels?.onEach { paymentChannelDetail ->
            paymentChannelDetail.isSelected = MutableLiveData()
            selectedPayment?.let {
                // Cards match on their last four digits, so only the first card sharing them shows
                // as selected. Other types match on channelId.
                if (it.channelType == "CARD") {
                    // A selected card without last4Digits matches no channel.
                    val isMatch = !cardMatched && paymentChannelDetail.channelType == "CARD" &&
                        it.cardMeta?.last4Digits != null &&
                        paymentChannelDetail.cardMeta?.last4Digits == it.cardMeta?.last4Digits
                    if (isMatch) cardMatched = true
                    paymentChannelDetail.isSelected.postValue(isMatch)
                } else {
                    // Any channel sharing the selected channelId is marked, so duplicate ids all
                    // show as selected.
                    paymentChannelDetail.isSelected.postValue(it.channelId == paymentChannelDetail.channelId)
                }
            }
        }
        paymentChannels.postValue(channels)
    }

    // Clears the channel list and the selection after a short delay
    fun clearSelectData() {
        // Runs on the IO job; postValue may be called off the main thread, and a cancel within the
        // 200 ms delay skips both posts.
        launch {
            delay(200)
            paymentChannels.postValue(null)
            selectedPaymentChannel.postValue(null)
        }
    }

    fun requestConsultation(
        consultation: NewConsultationRequest,
    ): LiveData<Result<ConsultationRequestResponse>> {
        return consultationUseCase.requestConsultation(consultation).asLiveData()
    }

    /**
     * Reads selectedPaymentChannel at call time; with no selection, the charge request carries a
     * null payment.
     */
    fun chargeConsultation(
        token: String,
    ): LiveData<Result<ConsultationChargeResponse>> {
        return consultationUseCase.chargeConsultation(
            ConsultationChargeRequest(
                token,
                buildPaymentRequest(selectedPaymentChannel.value)
            )
        ).asLiveData()
    }

    /**
     * The legacy request carries only the token and no payment channel.
     */
    fun requestLegacyConsultation(
        token: String,
    ): LiveData<Result<ConsultationRequestDTO>> {
        return consultationUseCase.requestLegacyConsultation(
            LegacyConsultationRequest(
                token
            )
        ).asLiveData()
    }

    fun uploadImages(imagePaths: ArrayList<String>): LiveData<Result<ArrayList<Int>>> {
        // Paths become File objects in the same order before saving.
        return patientUseCase.saveImages(imagePaths.mapTo(ArrayList()) { File(it) }).asLiveData()
    }

    /**
     * Copies the selected channel field by field into the request type; a null channel yields
     * null.
     */
    private fun buildPaymentRequest(payment: PaymentChannelDetail?): PaymentChannelDetailRequest? {
        // Every field keeps its name.
        return payment?.let {
            PaymentChannelDetailRequest(
                it.channelId,
                channelName = it.channelName,
                channelType = it.channelType,
                channelToken = it.channelToken,
                cardMeta = it.cardMeta,
                topUpMeta = it.topUpMeta,
                isEnabled = it.isEnabled
            )
        }
    }

    fun logConfirmPaymentComplete(amount: Int, doctorID: Long, promoCode: String) {
        // Converts amount to Double and doctorID to Int for the analytics call; the other log
        // methods pass their arguments through as given.
        analytics.consultPaymentConfirm(amount.toDouble(), doctorID.toInt(), promoCode)
    }

    fun logChangePayment() {
        // Logs the current values of both LiveData, which may be null before channels load or
        // after clearSelectData.
        analytics.consultChangePayment(
            paymentChannels = paymentChannels.value,
            selected = selectedPaymentChannel.value
        )
    }

    fun logSelectPaymentMethod(
        from: PaymentChannelDetail?,
        to: PaymentChannelDetail?,
        source: String
    ) {
        analytics.selectPaymentMethod(from, to, source)
    }

    fun logSelectPaymentMethodDismiss(source: String) {
        analytics.selectPaymentMethodDismiss(source)
    }

    fun logAddPaymentMethod(availableOptions: ArrayList<PaymentChannelDetail>, source: String) {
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

    fun logTopUpRaksaCredit(
        balance: Double,
        availableOptions: ArrayList<PaymentChannelDetail>,
        source: String
    ) {
        analytics.topUpRaksaCredit(balance, availableOptions, source)
    }

    fun logConsultPaymentCompleteFailed(
        errorCode: Int,
        errorMessage: String,
        amount: Double,
        doctorId: Int,
        promoCode: String
    ) {
        analytics.consultPaymentCompleteFailed(
            errorCode,
            errorMessage,
            amount,
            doctorId,
            promoCode
        )
    }

    fun logConsultPaymentCompleteSuccess(
        amount: Double,
        doctorId: Int,
        promoCode: String
    ) {
        analytics.consultPaymentCompleteSuccess(amount, doctorId, promoCode)
    }
}
