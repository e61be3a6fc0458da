package com.cyvezo.ui.screen.store.model

import java.util.ArrayList

/**
 * Delivery options offered for one address, with the one the service proposes first.
 */
data class StoreDeliveryOptions(
    val options: ArrayList<DeliveryOption>,
    val defaultOption: DeliveryOption?
)
