/*
 * Cart access contract: callback-driven CartDTO fetch plus observable Resource-wrapped cart items.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData

import com.cyvezo.network.utils.Resource
import com.cyvezo.services.rest.dto.categories.CartDTO

import retrofit2.Callback

interface CartRepo {

    fun fetchCart(callback: Callback<CartDTO?>)

    fun getCartItems(): LiveData<Resource<CartDTO>>
}
