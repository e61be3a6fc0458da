/*
 * Carries one order that Gson parses from JSON: fees, total, date, VAT, status code and ordered
 * items. Every field is nullable, so a key missing from the JSON leaves that field null.
 */
package com.cyvezo.services.rest.dto.order

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The statusTitle extension turns orderStatus into a display string.
 */
@Parcelize
data class OrderDTO(

    @SerializedName("serviceFee") val serviceFee: Double? = null,
    @SerializedName("deliveryFee") val deliveryFee: Double? = null,
    @SerializedName("totalAmount") val totalAmount: Double? = null,
    @SerializedName("orderedDatetime") val orderedDatetime: String? = null,
    @SerializedName("vatPercentage") val vatPercentage: Int? = null,
    @SerializedName("orderStatus") val orderStatus: Int? = null,
    @SerializedName("orderCode") val orderCode: String? = null,
    @SerializedName("orderedItems") val orderedItems: List<OrderedItem>? = null

) : Parcelable
