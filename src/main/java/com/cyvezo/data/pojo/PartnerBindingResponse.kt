/*
 * Holds a success flag, partner id and plan code for a binding.
 */
package com.cyvezo.data.pojo

data class PartnerBindingResponse(val isSuccess: Boolean, val partnerId: Int, val planCode: String)
