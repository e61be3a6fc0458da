/*
 * Integer codes for order states, from awaiting payment to return or refund.
 */
package com.cyvezo.ui.screen.store.model

object OrderStatus {
	const val TO_PAY = 1
	const val TO_SHIP = 2
	const val TO_RECEIVE = 3
	const val COMPLETED = 4
	const val CANCELLED = 5
	const val RETURN_REFUND = 6
}
