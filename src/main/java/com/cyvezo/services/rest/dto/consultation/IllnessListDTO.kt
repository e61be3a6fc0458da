/*
 * The illness list, read by Gson from the array under data.
 */
package com.cyvezo.services.rest.dto.consultation

import com.google.gson.annotations.SerializedName

data class IllnessListDTO(
    @SerializedName("data") val data: List<IllnessDTO>? = null
)
