/*
 * Brings partner companies from a CompanyDTO or a PartnerCompany into one shape; each secondary
 * constructor maps its source and sets src to record which one built it.
 */
package com.cyvezo.data.pojo

import com.cyvezo.services.rest.dto.CompanyDTO
import com.google.gson.JsonElement

data class ExtPartnerCompany(
    val partnerId: Int,
    val partnerName: String,
    val partnerType: String,
    val term: String,
    val hasTerm: Boolean,
    val logo: String,
    val fieldName: String,
    val frontendSettings: FrontendSettings?,
    val src: Int,
    val bindingUi: JsonElement?,
) {

    companion object{
        const val SRC_LEGACY = 0
        const val SRC_CURRENT = 1
    }

    /**
     * Null DTO values become -1, empty strings or false; type, term, settings and binding UI are
     * left empty or null.
     */
    constructor(companyDTO: CompanyDTO) : this(
        companyDTO.id ?: -1,
        companyDTO.name ?: "",
        "",
        "",
        companyDTO.hasTerms ?: false,
        companyDTO.logo ?: "",
        companyDTO.field_name ?: "",
        null,
        SRC_LEGACY,
        null
    )

    /**
     * hasTerm is derived: true only when term is non-empty.
     */
    constructor(partnerCompany: PartnerCompany) : this(
        partnerCompany.partnerId,
        partnerCompany.partnerName,
        partnerCompany.partnerType,
        partnerCompany.term,
        partnerCompany.term.isNotEmpty(),
        partnerCompany.logo,
        "",
        partnerCompany.frontendSettings,
        SRC_CURRENT,
        partnerCompany.bindingUi,
    )

    /**
     * Prints as the partner name alone.
     */
    override fun toString(): String {
        return partnerName
    }
}
