/*
 * Gson-mapped review of a doctor user, holding free text and an integer rating that defaults to
 * zero.
 */
package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

data class ConsultationReviewDTO(
    @SerializedName("doctor_user")
    var doctorUser: Long? = null,
    @SerializedName("review")
    var review: String? = null,
    @SerializedName("rating")
    var rating: Int = 0
)
