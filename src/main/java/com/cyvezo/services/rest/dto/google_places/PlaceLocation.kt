/*
 * Gson model of coordinates, where lat and lng default to 0.0 rather than null.
 */
package com.cyvezo.services.rest.dto.google_places

import com.google.gson.annotations.SerializedName

data class PlaceLocation(
    @SerializedName(value = "lat")
    val lat: Double = 0.0,
    @SerializedName(value = "lng")
    val lng: Double = 0.0
)
