/*
 * Gson target for a places response, reading its "results" array into places.
 */
package com.cyvezo.services.rest.dto.google_places

import com.google.gson.annotations.SerializedName

data class GooglePlacesDTO(
    @SerializedName("results")
    val places: List<Place>? = null
)
