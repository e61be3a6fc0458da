/*
 * Gson model that wraps a place's "location" object, null when absent.
 */
package com.cyvezo.services.rest.dto.google_places

import com.google.gson.annotations.SerializedName

data class PlaceGeometry(
    @SerializedName(value = "location")
    val location: PlaceLocation? = null
)
