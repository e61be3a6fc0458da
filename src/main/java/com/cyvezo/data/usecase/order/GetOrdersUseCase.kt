/*
 * Loads one page of order history from the payment model using limit and offset paging. A null
 * result becomes an empty list.
 */
package com.cyvezo.data.usecase.order

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.order.OrderDTO

import io.reactivex.Observable

class GetOrdersUseCase : UseCaseParams<List<OrderDTO>, GetOrdersUseCase.Params>() {

    private val paymentModel = modelService.paymentModel

    override fun buildUseCaseObservable(params: Params): Observable<List<OrderDTO>> {
        return paymentModel.orderHistory(params.limit, params.offset).map {
            return@map it.result ?: emptyList()
        }
    }

    class Params private constructor(val limit: Int, var offset: Int) {

        /**
         * This changes and returns the same instance rather than a copy, so a held Params moves
         * forward in place: offset 20 becomes 30.
         */
        fun next(): Params {
            offset += LIMIT
            return this
        }

        companion object {
            const val LIMIT = 10

            /**
             * Pages start at zero, so forPage(3) gives limit 10 and offset 30.
             */
            fun forPage(page: Int): Params {
                return Params(LIMIT, page * LIMIT)
            }

            fun forFirstPage(): Params {
                return GetOrdersUseCase.Params.forPage(0)
            }
        }
    }

}
