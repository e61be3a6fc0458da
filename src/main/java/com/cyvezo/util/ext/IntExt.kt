/*
 * Formats whole amounts with digit grouping through one shared DecimalFormat.
 */
package com.cyvezo.util.ext

import java.math.BigDecimal
import java.text.DecimalFormat

private val pattern = "###,###"
private val currencyFormat = DecimalFormat(pattern)

fun Int.toCurrencyString(): String {
    return currencyFormat.format(this)
}

fun BigDecimal.toCurrencyString(): String {
    // Truncates the fraction, so 1234.99 gives "1,234" in a comma-grouping locale.
    return currencyFormat.format(this.toBigInteger())
}
