/*
 * Holds a single float total; it has no other fields.
 */
package com.cyvezo.ui.screen.store.model

data class StoreSummary(
    val total: Float,
)
