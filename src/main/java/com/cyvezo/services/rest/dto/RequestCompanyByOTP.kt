/*
 * Gson-serialized payload with two required strings, hn and deviceId, under the same JSON keys.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class RequestCompanyByOTP(
    @SerializedName("hn") val hn: String,
    @SerializedName("deviceId") val deviceId: String
)
