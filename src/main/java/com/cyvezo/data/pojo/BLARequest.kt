/*
 * Carries five non-null strings: client id, secret and three identity fields.
 */
package com.cyvezo.data.pojo

data class BLARequest (
	val clientId: String,
	val clientSecretId: String,
	val idCardNo: String,
	val mobileNo: String,
    val birthDate: String

)
