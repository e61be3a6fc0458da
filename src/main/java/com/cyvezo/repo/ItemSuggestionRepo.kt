/*
 * Declares the cart operations for verified items; each one returns a LiveData of Resource states
 * wrapping the raw response body.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData

import com.cyvezo.models.VerifiedItemModel
import com.cyvezo.network.utils.Resource

import okhttp3.ResponseBody

interface ItemSuggestionRepo {
    fun addVerifiedItemToCart(payload: VerifiedItemModel.AddToCartPayload
    ): LiveData<Resource<ResponseBody>>

    fun removeVerifiedItemFromCart(payload: VerifiedItemModel.RemoveFromCartPayload
    ): LiveData<Resource<ResponseBody>>
}
