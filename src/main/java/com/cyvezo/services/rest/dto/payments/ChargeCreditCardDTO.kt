/*
 * Carries a card charge request whose fields Gson maps to and from the snake_case JSON keys given
 * in each annotation.
 */
package com.cyvezo.services.rest.dto.payments

import com.google.gson.annotations.SerializedName

data class ChargeCreditCardDTO(
    @SerializedName("amount")
    var amount: Int = 0,
    @SerializedName("payment_type")
    var paymentType: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("card")
    var card: String? = null
) {


}
