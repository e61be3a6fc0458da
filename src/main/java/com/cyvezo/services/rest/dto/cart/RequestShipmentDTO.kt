/*
 * Shipment details mapped by Gson to the @SerializedName keys; the text fields default to empty
 * strings, while address stays null until it is set.
 */
package com.cyvezo.services.rest.dto.cart

import com.google.gson.annotations.SerializedName

data class RequestShipmentDTO(

    @SerializedName("recipientName")
    var recipientName: String = "",

    @SerializedName("phoneNumber")
    var phoneNumber: String = "",

    @SerializedName("address")
    var address: ShipmentAddress? = null,

    @SerializedName("deliveryNote")
    var deliveryNote: String = ""
)
