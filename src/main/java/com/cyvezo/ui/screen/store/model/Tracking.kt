/*
 * Bundles a recipient's name, phone number, address, delivery note and a tpe string.
 */
package com.cyvezo.ui.screen.store.model

import com.cyvezo.services.rest.dto.order.tracking.Address

data class Tracking(
    val phoneNumber: String,
    val address: Address,
    val deliveryNote: String,
    val tpe: String,
    val recipientName: String,
)
