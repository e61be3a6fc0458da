/*
 * Confirms delivery of an order through the payment model, completing or failing with its
 * Completable. Params holds the order code and request code and can only be built with forOrder.
 */
package com.cyvezo.data.usecase.order

import com.cyvezo.data.usecase.base.CompletableUseCaseParams

import io.reactivex.Completable

class ConfirmOrderUseCase : CompletableUseCaseParams<ConfirmOrderUseCase.Params>() {

    private val paymentModel = modelService.paymentModel

    override fun buildUseCaseObservable(params: Params): Completable {
        return paymentModel.confirmDelivery(params.orderCoder, params.requestCode)
    }

    class Params private constructor(val orderCoder: String, val requestCode: String) {

        companion object {

            fun forOrder(orderCoder: String, requestCode: String): Params {
                return Params(orderCoder, requestCode)
            }
        }
    }

}
