package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

/**
 * The provinces; a bare JSON array arrives wrapped under "data".
 */
data class ProvinceListDTO(
    @SerializedName("data") val provinces: List<ProvinceDTO>? = null
)
