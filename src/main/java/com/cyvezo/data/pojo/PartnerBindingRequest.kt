/*
 * Carries an auth code and a policy code, either of which may be null.
 */
package com.cyvezo.data.pojo

data class PartnerBindingRequest(
    val authCode: String?,
    val policyCode: String?
)
