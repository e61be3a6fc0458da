/*
 * One store-front category entry; every field may be null.
 */
package com.cyvezo.ui.screen.store.model

data class StoreFrontCategory(
    val id: String?,
    val name: String?,
    val url: String?,
    val tag: String?
)
