/*
 * Pairs an order code and a request token, both optional, under camelCase JSON keys.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class DeliveryConfirmRequestDTO(
    @SerializedName("orderCode")
    val orderCode: String? = null,
    @SerializedName("requestToken")
    val requestToken: String? = null,
)
