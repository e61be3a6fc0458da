package com.cyvezo.services.rest.dto

import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.google.gson.annotations.SerializedName

/**
 * One page of a category's photos; next is null on the last page.
 */
data class EmrPhotosDTO(
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var results: MutableList<PhotoDTO> = mutableListOf()
)
