/*
 * Keeps a card's name, number, expiry date and cvv, all as plain strings.
 */
package com.cyvezo.ui.screen.store.model

data class Card(
    val name: String,
    val number: String,
    val expirationDate: String,
    val cvv: String
)
