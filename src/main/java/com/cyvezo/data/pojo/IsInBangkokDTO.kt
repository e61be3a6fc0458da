/*
 * Gson maps the JSON "data" field to result, which defaults to false.
 */
package com.cyvezo.data.pojo

import com.google.gson.annotations.SerializedName

data class IsInBangkokDTO(
    @SerializedName("data")
    var result : Boolean = false
)
