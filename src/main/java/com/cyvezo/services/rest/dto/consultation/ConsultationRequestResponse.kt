package com.cyvezo.services.rest.dto.consultation

/**
 * Answer to a new consultation request. status is one of the PaymentStatus names (COMPLETE,
 * CHANGE_PAYMENT, PAYMENT_FAILED, PAYMENT_ERROR); token is what the charge step sends back.
 */
data class ConsultationRequestResponse(
    val token: String? = null,
    val status: String? = null,
    val isSuccess: Boolean = false,
    val code: String? = null,
    val httpCode: Int? = null,
    val message: String? = null,
    val user: User? = null
) {
    data class User(val id: Long? = null)
}
