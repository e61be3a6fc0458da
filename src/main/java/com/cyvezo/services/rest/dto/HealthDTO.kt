/*
 * Gson maps a health record into these nullable fields, which stay null when a key is absent.
 * Working conditions, special info and existing illness each come twice: as a numeric list under
 * the plain key, and as a list of full objects under the matching "_objects" key.
 */
package com.cyvezo.services.rest.dto

import com.cyvezo.services.rest.dto.consultation.IllnessDTO
import com.google.gson.annotations.SerializedName

/**
 * Existing illness numbers are Long while the other two numeric lists are Int; only the numeric
 * lists and the special info objects are mutable.
 */
data class HealthDTO(
    @SerializedName("weight") var weight: Int? = null,
    @SerializedName("height") var height: Int? = null,
    @SerializedName("allergy") var allergy: String? = null,
    @SerializedName("disease") var disease: String? = null,
    @SerializedName("prev_operation") var prevOperation: String? = null,
    @SerializedName("family_history") var familyHistory: String? = null,
    @SerializedName("working_conditions") var workingConditions: MutableList<Int>? = null,
    @SerializedName("special_info") var specialInfo: MutableList<Int>? = null,
    @SerializedName("existing_illness") var existingIllness: MutableList<Long>? = null,
    @SerializedName("working_conditions_objects") var workingConditionsDTOS: List<WorkingConditionsDTO>? = null,
    @SerializedName("special_info_objects") var specialInfoDTOS: MutableList<SpecialInfoDTO>? = null,
    @SerializedName("existing_illness_objects") var existingIllnessDTOS: List<IllnessDTO>? = null
)
