/*
 * Gson maps partnered_company, id_string and id_type into these nullable fields, and leaves null
 * any that are absent.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class NewCompanyDTO(
    @SerializedName("partnered_company") var partneredCompany: Int? = null,
    @SerializedName("id_string") var idString: String? = null,
    @SerializedName("id_type") var idType: Int? = null
)
