/*
 * Gson maps a paged response into this class. Results holds the MedicalInfoDTO items, and next and
 * previous stay null when they are absent.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class MedicalInfoListDTO(
    @SerializedName("next") var next: String? = null,
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("results") var results: MutableList<MedicalInfoDTO>? = null
)
