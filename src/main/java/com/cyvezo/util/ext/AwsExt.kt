/*
 * Cuts a query string, so "a/b.mp3?x=1" becomes "a/b.mp3"; text without '?' comes back whole.
 */
package com.cyvezo.util.ext

fun String.immutablePath(): String {
    return substringBefore("?")
}
