/*
 * Wraps the list of orders found under the JSON key "data".
 */
package com.cyvezo.services.rest.dto.order

import com.google.gson.annotations.SerializedName

data class OrdersListDTO(
        @SerializedName("data") var result: List<OrderDTO>? = null
)
