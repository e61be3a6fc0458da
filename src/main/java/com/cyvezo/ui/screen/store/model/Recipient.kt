package com.cyvezo.ui.screen.store.model

/**
 * The user's own name and phone number, offered as the default recipient at checkout.
 */
data class Recipient(
    val recipientName: String,
    val recipientPhoneNumber: String
)
