/*
 * Holds the reply to paying for a cart, including total, balance, cart and user ids, order code
 * and a reject flag, filled only by Gson; every field is nullable, so a key missing from the JSON
 * leaves that field null.
 */
package com.cyvezo.services.rest.dto.cart

import com.google.gson.annotations.SerializedName

data class PayCartResponse(
        @SerializedName("totalAmount")
        val totalAmount: Int? = null,
        @SerializedName("code")
        val code: Int? = null,
        @SerializedName("balance")
        val balance: Int? = null,
        @SerializedName("cartId")
        val cartId: Int? = null,
        @SerializedName("sessionToken")
        val sessionToken: String? = null,
        @SerializedName("orderCode")
        val orderCode: String? = null,
        @SerializedName("__tpe__")
        val tpe: String? = null,
        @SerializedName("userId")
        val userId: Int? = null,
        @SerializedName("isReject")
        val isReject: Boolean? = null)
