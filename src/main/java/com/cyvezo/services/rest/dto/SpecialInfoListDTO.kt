/*
 * Wraps the special-info items found under the JSON key data.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class SpecialInfoListDTO(
        @SerializedName("data") val data: List<SpecialInfoDTO>? = null
)
