/*
 * Plain data holder for starting a consultation; duration and promoCodeStr are its only nullable
 * fields, and every other field is required.
 */
package com.cyvezo.services.rest.dto.consultation

data class NewConsultationRequest(
    val doctorUser: Int,
    val illness: ArrayList<Int>,
    val photos: ArrayList<Int>,
    val symptom: String,
    val whenStart: String,
    val consultationType: Int,
    val amount: String,
    val duration: Int?,
    val promoCodeStr: String?
)
