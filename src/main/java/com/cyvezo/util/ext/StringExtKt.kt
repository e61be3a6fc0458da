/*
 * Provides text helpers for styled output and small conversions. It turns HTML into styled text
 * and builds MD5 hex digests. It applies strikethrough or color spans and formats numbers without
 * fraction digits. It also splits query strings into a map. The span helpers reuse a receiver that
 * is already a SpannableString, so chained calls add spans to one object.
 */
@file:JvmName("StringExtKt")

package com.cyvezo.util.ext

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import java.math.BigInteger
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.NumberFormat

/**
 * Converts an HTML string to trimmed styled text
 */
fun String.htmlText(): CharSequence =
    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
        this, Html.FROM_HTML_MODE_LEGACY
    ) else Html.fromHtml(this)).trim()

fun String.md5(): String {
    val bytes = MessageDigest.getInstance("MD5").digest(toByteArray())
    // BigInteger(1, bytes) reads the digest as positive, and toString(16) drops leading zeros. For
    // example, a digest starting 0x0a yields 31 characters, and padStart restores the leading "0".
    return BigInteger(1, bytes).toString(16).padStart(32, '0')
}

/**
 * Hashes the result of immutablePath(), not the raw string.
 */
fun String.immutableMd5() = immutablePath().md5()

fun CharSequence.strike(from: Int = 0, to: Int = length): CharSequence {
    // A SpannableString receiver is changed in place and returned; any other text is copied first.
    // setSpan throws if from or to falls outside 0..length.
    return (this as? SpannableString ?: SpannableString(this)).apply {
        setSpan(
            StrikethroughSpan(),
            from,
            to,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Resolves the resource through Context.color, then delegates to the raw-color overload.
 */
fun CharSequence.color(
    context: Context,
    colorRes: Int,
    from: Int = 0,
    to: Int = length
) = color(
    context.color(colorRes),
    from,
    to
)

fun CharSequence.color(
    colorValue: Int,
    from: Int = 0,
    to: Int = length
): CharSequence {
    return (this as? SpannableString ?: SpannableString(this)).apply {
        setSpan(
            ForegroundColorSpan(colorValue),
            from,
            to,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

fun String.toSpannedTextHTML(): Spanned {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

/**
 * This function for formatting double value and no decimals
 */
fun Double.toNoDecimalString(): String {
    val formatter = NumberFormat.getInstance()
    formatter.maximumFractionDigits = 0
    // FLOOR rounds toward negative infinity, so 12.9 gives "12" and -12.1 gives "-13". Grouping
    // follows the default locale, so 1234.5 gives "1,234" in US English.
    formatter.roundingMode = RoundingMode.FLOOR
    return formatter.format(this)
}

/**
 * This function for formatting float value and no decimals
 */
fun Float.toNoDecimalString(): String {
    val formatter = NumberFormat.getInstance()
    formatter.maximumFractionDigits = 0
    formatter.roundingMode = RoundingMode.FLOOR
    return formatter.format(this)
}

/**
 * This function use to parse query parameter eg.
 * `semantic_object_id=1234567&semantic_object_type=webpage`
 * will return map like this -> `{"semantic_object_id" : 1234567, "semantic_object_type" : "webpage"}`
 */
fun String.parseQueryParams(): Map<String, String> {
    val query = this
    val map = hashMapOf<String, String>()
    query.split("&")
        .forEach { param ->
            val list = param.split("=")
            // "a=b" stores a→b and "flag" stores flag→"". "a=b=c" splits into three parts and is
            // dropped. For duplicate keys the later one wins, and values are not URL-decoded.
            when (list.size) {
                2 -> map[list[0]] = list[1]
                1 -> map[list[0]] = ""
            }
        }
    return map
}
