/*
 * Gson model of one place entry, mapping snake_case JSON keys to nullable Kotlin properties.
 */
package com.cyvezo.services.rest.dto.google_places

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves any key missing from the JSON as null here.
 */
data class Place(
    @SerializedName(value = "name")
    val name: String? = null,
    @SerializedName(value = "formatted_address")
    val address: String? = null,
    @SerializedName(value = "icon")
    val icon: String? = null,
    @SerializedName(value = "place_id")
    val id: String? = null,
    @SerializedName(value = "geometry")
    val geometry: PlaceGeometry? = null
)
