package com.cyvezo.models.components

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit when the text it would produce does not match pattern. A null or empty
 * pattern accepts everything.
 */
class RegexInputFilter(pattern: String?) : InputFilter {

    private val regex: Regex? = pattern?.takeIf { it.isNotEmpty() }?.toRegex()

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val check = regex ?: return null
        val result = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())
            .toString()
        return if (check.matches(result)) null else ""
    }
}
