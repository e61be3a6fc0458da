/*
 * Holds an order id, payment method, product-quantity pairs, fee and status code.
 */
package com.cyvezo.data.pojo

@Deprecated("to remove")
data class Order(
    val id: String,
    val paidMethod: String,
    val orderList: List<Pair<Product,Int>>,
    val fee: Int,
    val status: Int
)
