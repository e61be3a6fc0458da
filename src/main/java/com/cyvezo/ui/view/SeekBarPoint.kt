/*
 * Describes one seek bar segment: its step count, how a step becomes display text and how it
 * becomes a result value.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

data class SeekBarPoint(
    var steps: Int = 0,
    val plurals: Pair<Int, Boolean>? = null,
    val pluralProvider: ((step: Int) -> String)? = null,
    val resultProvider: ((step: Int) -> Int)? = null,
    val name: String? = null,
    val startName: String? = null,
    var stepCoef: Float = 0f
) {

    fun getPluralStep(
        context: Context, step: Int
    ): CharSequence {
        // Uses the plural resource id, with a flag for passing the step as a format argument.
        // Failing that it uses pluralProvider, and failing that the bare number.
        val text = plurals?.let {
            if (it.second) context.resources.getQuantityString(it.first, step, step)
            else context.resources.getQuantityString(it.first, step)
        }
            ?: pluralProvider?.invoke(step)
            ?: "$step"

        return SpannableString(text).apply {
            // Enlarges and blackens as many leading characters as the step has digits, e.g. 2 for
            // step 12, so the text is expected to start with the number.
            val stepLength = step.toString().length
            setSpan(RelativeSizeSpan(1.4f), 0, stepLength, 0)
            setSpan(ForegroundColorSpan(Color.BLACK), 0, stepLength, 0)
        }
    }

    fun getValue(step: Int): Int {
        return resultProvider?.invoke(step) ?: step
    }

    companion object {
        fun empty() = SeekBarPoint(0)
    }
}
