/*
 * Wraps the WorkingConditionsDTO list found under the JSON key data.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class WorkingConditionsListDTO(
        @SerializedName("data") val data: List<WorkingConditionsDTO>)
