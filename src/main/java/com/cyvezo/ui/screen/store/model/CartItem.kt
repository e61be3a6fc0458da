/*
 * Pairs a product with a count that can be changed in place.
 */
package com.cyvezo.ui.screen.store.model

import com.cyvezo.data.pojo.Product

data class CartItem(
    val product: Product,
    var count: Int
)
