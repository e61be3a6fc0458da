/*
 * Forwards the caller's RequestShipmentDTO to the checkout model's requestShipment and emits the
 * returned OrderReceiptDTO, with no mapping or scheduler of its own.
 */
package com.cyvezo.data.usecase.checkout

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.cart.OrderReceiptDTO
import com.cyvezo.services.rest.dto.cart.RequestShipmentDTO

import io.reactivex.Observable

class RequestShipmentUseCase : UseCaseParams<OrderReceiptDTO, RequestShipmentUseCase.Params>() {

    override fun buildUseCaseObservable(params: Params): Observable<OrderReceiptDTO> =
        modelService.checkoutModel.requestShipment(params.requestDTO)

    class Params (val requestDTO: RequestShipmentDTO)
}
