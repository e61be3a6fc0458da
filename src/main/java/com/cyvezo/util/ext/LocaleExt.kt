/*
 * Returns a new Thai-language, Thailand-region Locale on each call.
 */
package com.cyvezo.util.ext

import java.util.Locale

fun thailandLocale(): Locale {
    return Locale("th", "TH")
}
