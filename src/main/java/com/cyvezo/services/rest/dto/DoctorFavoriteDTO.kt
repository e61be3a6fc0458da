package com.cyvezo.services.rest.dto

import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.google.gson.annotations.SerializedName

/**
 * One favourite entry of the patient: the favourite's id and the doctor it points at.
 */
data class DoctorFavoriteDTO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("doctor_user") val doctor: DoctorDTO? = null
)
