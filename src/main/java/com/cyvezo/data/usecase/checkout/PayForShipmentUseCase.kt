/*
 * Passes a token to the checkout model's payForShipment and emits its PayCartResponse unchanged.
 * No scheduler is set here.
 */
package com.cyvezo.data.usecase.checkout

import com.cyvezo.data.usecase.base.UseCaseParams

import io.reactivex.Observable
import com.cyvezo.services.rest.dto.cart.PayCartResponse

class PayForShipmentUseCase : UseCaseParams<PayCartResponse, PayForShipmentUseCase.Params>() {

    private val checkoutModel = modelService.checkoutModel

    override fun buildUseCaseObservable(params: Params): Observable<PayCartResponse> =
        checkoutModel.payForShipment(params.token)

    /**
     * The private constructor makes forToken the only way callers can build Params.
     */
    class Params private constructor(val token: String) {
        companion object {
            fun forToken(token: String) = Params(token)
        }
    }
}
