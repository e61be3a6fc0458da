/*
 * Latitude and longitude read by Gson; the JSON key "long" fills jsonMemberLong.
 */
package com.cyvezo.services.rest.dto.order.tracking

import com.google.gson.annotations.SerializedName

data class GeoPoint(
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("long") val jsonMemberLong: Double? = null
)
