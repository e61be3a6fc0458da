/*
 * Holds one card token string, and equality compares only that token.
 */
package com.cyvezo.ui.screen.store.model

data class CardMeta(val cardToken: String)
