/*
 * A mutable holder whose formatter the date extensions' configuration blocks can replace.
 */
package com.cyvezo.util.ext

import java.text.SimpleDateFormat

data class DateFormatterConfig(
    var formatter: SimpleDateFormat = DEFAULT_SERVER_FORMATTER
)
