package com.cyvezo.services.rest.dto.consultation

/**
 * Answer to a consultation charge. token is what the legacy consultation request sends back;
 * status is one of the PaymentStatus names.
 */
data class ConsultationChargeResponse(
    val token: String? = null,
    val status: String? = null,
    val code: String? = null,
    val httpCode: Int? = null,
    val message: String? = null
)
