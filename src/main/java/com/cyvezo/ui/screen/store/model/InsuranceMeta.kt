/*
 * Wraps one Float balance, compared by value as a data class.
 */
package com.cyvezo.ui.screen.store.model

data class InsuranceMeta(
    val balance: Float
)
