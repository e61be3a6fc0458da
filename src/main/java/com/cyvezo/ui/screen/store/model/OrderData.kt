/*
 * Holds a result code plus an optional order code, session token and message.
 */
package com.cyvezo.ui.screen.store.model

data class OrderData(
    val __tpe__: String,
    val code: Int,
    val orderCode: String?,
    val sessionToken: String?,
    val message: String?
)
