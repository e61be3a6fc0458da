/*
 * Holds the detailed view of one consultation as Gson maps it from JSON, with patient, doctor,
 * receipt, photo and illness objects nested under their snake_case keys. Every property has a
 * default, so Kotlin also emits a no-argument constructor, and keys missing from the JSON keep
 * those defaults.
 */
package com.cyvezo.services.rest.dto.consultation

import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave most fields null, but consultationReceipts starts as an empty list. The
 * property partneredCompanyId reads the key "patient_partnered_company", so searching by property
 * name will not find the JSON key.
 */
data class ConsultationDetailsDTO(

	@field:SerializedName("amount")
	val amount: Int? = null,

	@field:SerializedName("patient_user")
	val patientUser: PatientDTO? = null,

	@field:SerializedName("consultation_start")
	val consultationStart: String? = null,

	@field:SerializedName("consultation_receipts")
	val consultationReceipts: @JvmSuppressWildcards List<ConsultationReceiptsItemDTO> = emptyList(),

	@field:SerializedName("max_call_duration")
	val maxCallDuration: Int? = null,

	@field:SerializedName("consultation_type")
	val consultationType: Int? = null,

	@field:SerializedName("patient_partnered_company")
	val partneredCompanyId: Int? = null,

	@field:SerializedName("call_wait_minutes")
	val callWaitMinutes: Int? = null,

	@field:SerializedName("reject_reason")
	val rejectReason: String? = null,

	@field:SerializedName("pub_nub_channel_id")
	val pubNubChannelId: String? = null,

	@field:SerializedName("reject_reason_title")
	val rejectReasonTitle: String? = null,

	@field:SerializedName("photos")
	val photos: List<PhotoDTO>? = null,

	@field:SerializedName("room")
	val room: String? = null,

	@field:SerializedName("doctor_user")
	val doctorUser: DoctorDetailsDTO? = null,

	@field:SerializedName("symptom")
	val symptom: String? = null,

	@field:SerializedName("consultation_end")
	val consultationEnd: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("illness")
	val illness: List<IllnessDTO>? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
