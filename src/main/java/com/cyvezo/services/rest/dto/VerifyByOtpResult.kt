/*
 * Holds the token from OTP verification, or null when absent.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class VerifyByOtpResult(
	@SerializedName("token") val token: String? = null
)
