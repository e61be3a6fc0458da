package com.cyvezo.services.rest.dto

import com.cyvezo.services.rest.dto.consultation.EmrCategoryDTO
import com.google.gson.annotations.SerializedName

/**
 * The medical-record categories; a bare JSON array arrives wrapped under "data".
 */
data class EmrCategoriesDTO(
    @SerializedName("data") val categories: List<EmrCategoryDTO>? = null
)
