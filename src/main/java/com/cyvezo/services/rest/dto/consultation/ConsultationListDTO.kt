package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

/**
 * One page of the consultation history; next is null on the last page.
 */
data class ConsultationListDTO(
    @SerializedName("count") var count: Int = 0,
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var results: List<ConsultationResponseDTO> = listOf()
)
