/*
 * Groups store fields, an ArrayList of products and a nullable delivery option that can be
 * reassigned.
 */
package com.cyvezo.ui.screen.store.model

import java.util.ArrayList

data class CheckoutStore(
    val storeId: String,
    val storeImage: String,
    val storeName: String,
    val items: ArrayList<OrderProduct>,
    var storeDeliveryOption: StoreDeliveryOptions?
)
