/*
 * Pairs an input formatter and an output formatter, defaulting to shared constants.
 */
package com.cyvezo.util.ext

import java.text.SimpleDateFormat

data class RecreateDateFormatterConfig(
    var from: SimpleDateFormat = DEFAULT_SERVER_FORMATTER,
    var to: SimpleDateFormat = DATE_TIME_FORMATTER
)
