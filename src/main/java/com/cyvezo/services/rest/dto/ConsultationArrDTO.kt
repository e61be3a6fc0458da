/*
 * Wraps the consultations that Gson reads from the JSON "data" key.
 */
package com.cyvezo.services.rest.dto

import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.google.gson.annotations.SerializedName

data class ConsultationArrDTO(
    @SerializedName("data") val consultations: List<ConsultationResponseDTO>,
)
