/*
 * Maps each product kind to a type string equal to its constant name without the TYPE_ prefix.
 */
package com.cyvezo.ui.screen.store.model

enum class PaymentProductType(val type: String) {
    TYPE_ORDER("ORDER"),
    TYPE_PRESCRIPTION_ORDER("PRESCRIPTION_ORDER"),
    TYPE_CONSULTATION_VIDEO("CONSULTATION_VIDEO"),
    TYPE_CONSULTATION_VOICE("CONSULTATION_VOICE"),
    TYPE_CONSULTATION_CHAT("CONSULTATION_CHAT")
}
