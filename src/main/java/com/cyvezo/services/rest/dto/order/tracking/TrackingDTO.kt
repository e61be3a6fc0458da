/*
 * Gson-mapped delivery details for a tracked order: recipient, phone, note, tpe and a nested
 * Address. Every field is nullable and defaults to null when its key is absent.
 */
package com.cyvezo.services.rest.dto.order.tracking

import com.google.gson.annotations.SerializedName

data class TrackingDTO(
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("address") val address: Address? = null,
    @SerializedName("deliveryNote") val deliveryNote: String? = null,
    @SerializedName("tpe") val tpe: String? = null,
    @SerializedName("recipientName") val recipientName: String? = null
)
