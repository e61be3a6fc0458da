/*
 * Holds one order's fees, total, status and ordered products. Only storeName can be reassigned
 * after construction.
 */
package com.cyvezo.ui.screen.store.model

import java.util.ArrayList

data class OrderItem(
	val orderCode: String,
	val sessionToken: String?,
	val orderUtcDateTime: String,
	val orderStatus: Int,
	val orderStatusName: String,
	val vatPercentage: Int,
	val serviceFee: Float,
	val deliveryFee: Float,
	val totalAmount: Float,
	var storeName: String?,
	val orderedItems: ArrayList<OrderProduct>,
	val isPrescriptionOrder: Boolean
)
