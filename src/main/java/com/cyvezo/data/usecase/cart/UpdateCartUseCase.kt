/*
 * Sets a cart item's quantity by sending its product ID and quantity in a map to the cart model's
 * updateItemQuantity.
 */
package com.cyvezo.data.usecase.cart

import com.cyvezo.data.usecase.base.CompletableUseCaseParams
import com.cyvezo.services.rest.dto.cart.CartItem
import io.reactivex.Completable

class UpdateCartUseCase : CompletableUseCaseParams<UpdateCartUseCase.Params>() {
    override fun buildUseCaseObservable(params: Params): Completable {
        val products = hashMapOf<String, Any>()
        // A missing product falls back to ID 0.
        products["productId"] = params.item.product?.productId ?: 0
        products["quantity"] = params.item.quantity
        return modelService.cartModel.updateItemQuantity(products)
    }

    class Params(val item: CartItem) {

    }

}
