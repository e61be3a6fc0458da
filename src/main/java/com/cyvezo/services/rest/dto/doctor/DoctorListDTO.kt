/*
 * One page of doctors as Gson reads it: a total count, links to neighbouring pages, and the
 * results.
 */
package com.cyvezo.services.rest.dto.doctor

import com.google.gson.annotations.SerializedName

data class DoctorListDTO(
        @SerializedName("count")
        var count: Int = 0,
        @SerializedName("next")
        var next: String? = null,
        @SerializedName("previous")
        var previous: String? = null,
        @SerializedName("results")
        var results: List<DoctorDTO> = listOf()
)
