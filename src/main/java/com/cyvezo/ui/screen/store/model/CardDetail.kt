/*
 * Describes a card by issuer, network, last four digits, token and financing.
 */
package com.cyvezo.ui.screen.store.model

data class CardDetail(
    val cardIssuer: String,
    val cardNetwork: String,
    val last4Digits: String,
    val cardToken: String,
    val cardFinancing: String
)
