/*
 * Immutable request pairing a token with optional payment channel details.
 */
package com.cyvezo.services.rest.dto.consultation

import com.cyvezo.ui.screen.store.model.PaymentChannelDetailRequest

data class ConsultationChargeRequest(val token: String, val payment: PaymentChannelDetailRequest?) {
}
