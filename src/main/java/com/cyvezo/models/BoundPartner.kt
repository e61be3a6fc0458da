/*
 * Immutable value pairing a partner's integer ID with its name and logo string.
 */
package com.cyvezo.models

data class BoundPartner(
        val partnerId: Int,
        val partnerName: String,
        val logo: String
)
