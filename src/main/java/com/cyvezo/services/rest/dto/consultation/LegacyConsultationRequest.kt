package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

/**
 * Turns a charged consultation token into a consultation on the legacy server.
 */
data class LegacyConsultationRequest(
    @SerializedName("token") val token: String
)
