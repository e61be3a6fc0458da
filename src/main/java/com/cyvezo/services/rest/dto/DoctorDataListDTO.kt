/*
 * Wraps a nullable list of DoctorFavoriteDTO entries read from the JSON "data" key.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class DoctorDataListDTO(
    @SerializedName("data")
    val data: List<DoctorFavoriteDTO>? = null,
)
