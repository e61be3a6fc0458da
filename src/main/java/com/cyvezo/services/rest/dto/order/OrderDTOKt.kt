/*
 * Turns an order's numeric status into a string resource id. JvmName sets the name of the Java
 * class that holds this extension.
 */
@file:JvmName("OrderDTOKt")

package com.cyvezo.services.rest.dto.order

import androidx.annotation.StringRes
import com.cyvezo.R

/**
 * Also works on a null receiver. A null order, a null status, or any code outside 0 to 5 gives the
 * unknown-status string.
 */
@StringRes
fun OrderDTO?.statusTitle(): Int = when (this?.orderStatus) {
    0 -> R.string.order_status_pending
    1 -> R.string.order_status_discarded
    2 -> R.string.order_status_debited
    3 -> R.string.order_status_placed
    4 -> R.string.order_status_delivering
    5 -> R.string.order_status_received
    else -> R.string.order_status_unknown
}
