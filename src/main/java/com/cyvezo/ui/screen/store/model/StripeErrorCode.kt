/*
 * Keeps one error code string as a named value to compare against.
 */
package com.cyvezo.ui.screen.store.model

object StripeErrorCode {
    val INCORRECT_NUMBER = "incorrect_number"
}
