/*
 * Holds one store-front banner's image address, which may be null.
 */
package com.cyvezo.ui.screen.store.model

data class StoreBanner(
    val url: String?
)
