/*
 * Holds otp, token and deviceId, each a non-null string serialized under its own key.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class VerifyCompanyOTP(
  @SerializedName("otp") val otp: String,
  @SerializedName("token") val token: String,
  @SerializedName("deviceId") val deviceId: String
)
