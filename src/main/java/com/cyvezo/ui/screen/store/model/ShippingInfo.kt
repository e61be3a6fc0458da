package com.cyvezo.ui.screen.store.model

import com.cyvezo.services.rest.dto.cart.ShipmentAddress

/**
 * shipping_info of the checkout summary request; the keys are the property names.
 */
data class ShippingInfo(
    val recipient_name: String,
    val recipient_phone_number: String,
    val shipping_address: ShipmentAddress,
    val note_to_driver: String
)
