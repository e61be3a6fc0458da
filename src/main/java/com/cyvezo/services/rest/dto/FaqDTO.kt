/*
 * One question and its answer, read by Gson; any key the response lacks stays null.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class FaqDTO(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("question") val question: String? = null,
    @SerializedName("answer") val answer: String? = null
)
