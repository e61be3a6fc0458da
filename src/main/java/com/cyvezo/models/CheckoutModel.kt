/*
 * Sends shipment requests and shipment payments to the REST API on the IO scheduler. It leaves the
 * caller to choose where results are observed. Shipment requests are retried through
 * RetryWithDelay(3, 1000), but payment is attempted only once.
 */
package com.cyvezo.models

import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import com.cyvezo.services.rest.RetryWithDelay
import com.cyvezo.services.rest.dto.cart.OrderReceiptDTO
import com.cyvezo.services.rest.dto.cart.PayCartResponse
import com.cyvezo.services.rest.dto.cart.RequestShipmentDTO
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class CheckoutModel {

    private val api: RestApi by lazy { RestService.createRestService() }
    private val retryRule by lazy { RetryWithDelay(3, 1000) }

    fun requestShipment(request: RequestShipmentDTO): Observable<OrderReceiptDTO> =
            api.requestShipment(request)
                    .retryWhen(retryRule)
                    .subscribeOn(Schedulers.io())


    fun payForShipment(token: String): Observable<PayCartResponse> {
        // Wraps the token as a text/plain request body, so it is posted as raw text.
        val requestBody = RequestBody.create(MediaType.parse("text/plain"), token)

        return api.payForShipment(requestBody)
                .subscribeOn(Schedulers.io())
    }
}
