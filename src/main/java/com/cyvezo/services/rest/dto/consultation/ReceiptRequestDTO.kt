/*
 * Gson-mapped price and status pair; both are nullable Ints that default to null.
 */
package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

data class ReceiptRequestDTO(
    @SerializedName("price")
    var price: Int? = null,
    @SerializedName("status")
    var status: Int? = null
)
