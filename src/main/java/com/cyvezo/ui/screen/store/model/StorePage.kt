/*
 * Holds one page of items with nullable tokens for the neighbouring pages.
 */
package com.cyvezo.ui.screen.store.model

data class StorePage<T>(
    val prevToken: String?,
    val data: ArrayList<T>,
    val nextToken: String?,
)
