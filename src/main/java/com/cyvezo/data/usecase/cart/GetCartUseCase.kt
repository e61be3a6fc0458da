/*
 * Fetches the cart, mapping a null results list to empty, and offers a helper totaling item
 * prices.
 */
package com.cyvezo.data.usecase.cart

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.cart.CartItem
import io.reactivex.Observable

class GetCartUseCase : UseCaseParams<List<CartItem>, GetCartUseCase.Params>() {
    override fun buildUseCaseObservable(params: Params): Observable<List<CartItem>> {
        return modelService.cartModel.getCart().map { it.results ?: emptyList() }
    }

    class Params

    companion object {
        /**
         * Sums netPrice converted to Int times quantity; throws if an item has no product or
         * price.
         */
        fun getAmount(items: List<CartItem>): Int {
            var amount = 0
            items.forEach {
                amount += it.product?.netPrice!!.toInt() * it.quantity
            }
            return amount
        }
    }
}
