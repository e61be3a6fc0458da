/*
 * Looks up tracking details by passing a tracking number straight to the payment model and
 * returning its TrackingDTO stream. Params wraps the number and can only be built through
 * forTrackingNumber.
 */
package com.cyvezo.data.usecase.order

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.order.tracking.TrackingDTO

import io.reactivex.Observable

class TrackOrderUseCase : UseCaseParams<TrackingDTO, TrackOrderUseCase.Params>() {

    private val paymentModel = modelService.paymentModel

    override fun buildUseCaseObservable(params: Params): Observable<TrackingDTO> {
        return paymentModel.trackOrder(params.number)
    }

    class Params private constructor(val number: String) {

        companion object {

            fun forTrackingNumber(number: String): Params {
                return Params(number)
            }
        }
    }

}
