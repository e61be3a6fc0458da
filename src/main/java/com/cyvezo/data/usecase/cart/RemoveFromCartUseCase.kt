/*
 * Removes one cart item by sending a single-element ID list to the cart model's removeFromCart.
 */
package com.cyvezo.data.usecase.cart

import com.cyvezo.data.usecase.base.CompletableUseCaseParams
import com.cyvezo.services.rest.dto.cart.CartItem
import io.reactivex.Completable

class RemoveFromCartUseCase : CompletableUseCaseParams<RemoveFromCartUseCase.Params>() {
    override fun buildUseCaseObservable(params: Params): Completable {
        val ids = mutableListOf<Long>()
        // Throws if the item's productId is null.
        ids += params.cartItem.productId!!
        return modelService.cartModel.removeFromCart(ids)
    }

    class Params(val cartItem: CartItem) {

    }

}
