/*
 * Holds an error response body for Gson, which maps the JSON keys "$type" and "trace_id" onto type
 * and traceId.
 */
package com.cyvezo.ui.screen.store.model.base

import com.google.gson.annotations.SerializedName

data class BusinessError(
    @SerializedName("\$type")
    val type: String?,
    val errorCode: String?,
    val errorMessage: String?,
    val paymentRefCode: String?,
    val isSuccess: Boolean?,
    val statusCode: Int?,
    @SerializedName("trace_id")
    val traceId: String?
)
