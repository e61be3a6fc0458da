/*
 * Gson model whose "data" array becomes a nullable list of cart items.
 */
package com.cyvezo.services.rest.dto.categories

import com.cyvezo.services.rest.dto.cart.CartItem
import com.google.gson.annotations.SerializedName

data class CartDTO(@SerializedName("data") var results: List<CartItem>? = null)
