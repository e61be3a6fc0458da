/*
 * Holds a partnered company id with three free-form string parameters, which Gson maps from
 * snake_case JSON keys.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class CompanyDataDTO(
    @SerializedName("partnered_company_id") val partneredCompanyId: Int? = null,
    @SerializedName("param_1") val param1: String? = null,
    @SerializedName("param_2") val param2: String? = null,
    @SerializedName("param_3") val param3: String? = null,
)
