/*
 * Carries a free-text parameter and a list of specialization ids under Gson keys.
 */
package com.cyvezo.services.rest.dto.doctor

import com.google.gson.annotations.SerializedName

data class DoctorFilterDTO(
        @SerializedName("param")
        val param: String? = null,
        @SerializedName("specialization")
        val specialization: List<Int>? = null
)
