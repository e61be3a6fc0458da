/*
 * Describes a partner with its binding rule, logo and status, plus optional frontend settings,
 * partner settings, authorizer and binding UI as raw JSON.
 */
package com.cyvezo.data.pojo

import com.google.gson.JsonElement

data class PartnerCompany(
    val partnerId: Int,
    val partnerName: String,
    val partnerType: String,
    val term:String,
    val bindingRule: BindingRule,
    val logo: String,
    val status: Int,
    val frontendSettings: FrontendSettings?,
    val partnerSettings: String?,
    val partnerAuthorizer: String?,
    val bindingUi: JsonElement?
)
