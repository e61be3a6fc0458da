/*
 * Holds a server error's message, type and cause, each of which may be null.
 */
package com.cyvezo.ui.screen.store.model.base

data class ServerError(
    val message: String?,
    val type: String?,
    val causedBy: String?
)
