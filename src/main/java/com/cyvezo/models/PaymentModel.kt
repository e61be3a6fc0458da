/*
 * Groups payment and order REST calls: bank-transfer receipt upload, card charge, paged order
 * history, tracking and delivery confirmation. The RestApi is built once, when the model is
 * constructed, and every retrying call gets its own new RetryWithDelay(3, 1000).
 */
package com.cyvezo.models

import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.RetryWithDelay
import com.cyvezo.services.rest.dto.DeliveryConfirmRequestDTO
import com.cyvezo.services.rest.dto.order.OrdersListDTO
import com.cyvezo.services.rest.dto.order.tracking.TrackingDTO
import com.cyvezo.services.rest.dto.payments.BankTransferDTO
import com.cyvezo.services.rest.dto.payments.ChargeCreditCardDTO
import com.cyvezo.services.rest.dto.payments.CreditCardChargeResponseDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PaymentModel {

    private val restApi: RestApi = RestService.createRestService()

    /**
     * partMap and file are sent as given, so callers build the multipart fields themselves.
     */
    fun confirmBankTransfer(partMap: Map<String, RequestBody>, file: MultipartBody.Part): Observable<BankTransferDTO> {
        return restApi.uploadReceipt(partMap, file)
            .retryWhen(RetryWithDelay(3, 1000))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun chargeCreditCard(chargeCreditCardDTO: ChargeCreditCardDTO): Observable<CreditCardChargeResponseDTO> {
        return restApi.chargeCreditCard(chargeCreditCardDTO)
            .retryWhen(RetryWithDelay(3, 1000))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the payment calls, this call and the two below add no observeOn, so values arrive off
     * the main thread and callers must switch threads before touching views.
     */
    fun orderHistory(limit: Int, offset: Int): Observable<OrdersListDTO> =
        restApi.drugOrders(limit, offset)
            .retryWhen(RetryWithDelay(3, 1000))
            .subscribeOn(Schedulers.io())

    fun trackOrder(number: String): Observable<TrackingDTO> =
        restApi.trackOrder(number)
            .retryWhen(RetryWithDelay(3, 1000))
            .subscribeOn(Schedulers.io())

    /**
     * Wraps both codes in one DeliveryConfirmRequestDTO and sends it once; errors are not retried.
     */
    fun confirmDelivery(orderCoder: String, requestCode: String): Completable =
        restApi.confirmDelivery(DeliveryConfirmRequestDTO(orderCoder, requestCode))
            .subscribeOn(Schedulers.io())

}
