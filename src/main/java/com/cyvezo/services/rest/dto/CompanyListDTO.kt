/*
 * Wraps the companies under the JSON "data" key, defaulting to an empty list.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class CompanyListDTO(
    @SerializedName("data") var data: List<CompanyDTO> = emptyList(),
)
