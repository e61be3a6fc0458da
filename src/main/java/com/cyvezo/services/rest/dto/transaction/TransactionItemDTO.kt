/*
 * Holds one transaction entry as Gson decodes it, including an optional nested ConsultationDTO;
 * JSON keys that are absent leave their fields null.
 */
package com.cyvezo.services.rest.dto.transaction

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * Because omiseCharge is typed Any?, Gson fills it with generic maps, lists, strings, numbers or
 * booleans; created parses only with the Gson instance's date format.
 */
data class TransactionItemDTO(
    @field:SerializedName("type_display")
    val typeDisplay: String? = null,

    @field:SerializedName("amount")
    val amount: BigDecimal? = null,

    @field:SerializedName("bank_transfer")
    val bankTransfer: Long? = null,

    @field:SerializedName("patient_user")
    val patientUser: Int? = null,

    @field:SerializedName("created")
    val created: Date? = null,

    @field:SerializedName("omise_charge")
    val omiseCharge: Any? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("consultation")
    val consultation: ConsultationDTO? = null,

    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("status")
    val status: String? = null
)
