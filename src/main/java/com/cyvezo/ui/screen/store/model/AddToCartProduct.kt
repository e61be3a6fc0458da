/*
 * Holds a product id, a quantity and a Double sales price token.
 */
package com.cyvezo.ui.screen.store.model

data class AddToCartProduct(
    val productId: Int,
    val quantity: Int,
    val salesPriceToken: Double
)
