/*
 * One page of orders of any type, with a token for the next page.
 */
package com.cyvezo.ui.screen.store.model

import java.util.ArrayList

data class OrdersPage<T>(
	val orders: ArrayList<T>,
	val nextPageToken: String?,
	val orderStatusName: String,
	val orderStatus: Int
)
