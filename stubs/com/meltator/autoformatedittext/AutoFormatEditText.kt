// Stand-in for AutoFormatEditText (its R.java is in src/main/java; the library itself is unserved): only the members this app calls.
package com.meltator.autoformatedittext

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A number field that groups the integer part with commas as the user types ("1250000" shows as
 * "1,250,000"). With the attribute isDecimal one "." and the digits after it are kept.
 */
class AutoFormatEditText : AppCompatEditText {

    private var isDecimal = false
    private var formatting = false

    constructor(context: Context) : super(context) {
        setUp(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp(attrs)
    }

    private fun setUp(attrs: AttributeSet?) {
        if (attrs != null) {
            val values = context.obtainStyledAttributes(attrs, R.styleable.AutoFormatEditText)
            isDecimal = values.getBoolean(R.styleable.AutoFormatEditText_isDecimal, false)
            values.recycle()
        }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null && !formatting) reformat(s)
            }
        })
    }

    /** Never null: the field always holds an editable text once built. */
    override fun getText(): Editable = super.getText() ?: SpannableStringBuilder()

    private fun reformat(s: Editable) {
        val original = s.toString()
        val formatted = format(original)
        if (formatted == original) return
        // Keep the cursor at the same distance from the end, e.g. after typing at the end.
        val fromEnd = original.length - selectionEnd.coerceIn(0, original.length)
        formatting = true
        s.replace(0, s.length, formatted)
        formatting = false
        setSelection((formatted.length - fromEnd).coerceIn(0, formatted.length))
    }

    private fun format(value: String): String {
        val dot = if (isDecimal) value.indexOf('.') else -1
        val integerDigits = (if (dot >= 0) value.substring(0, dot) else value).filter { it.isDigit() }
        val grouped = integerDigits.reversed().chunked(3).joinToString(",").reversed()
        if (dot < 0) return grouped
        val fraction = value.substring(dot + 1).filter { it.isDigit() }
        return (if (grouped.isEmpty()) "0" else grouped) + "." + fraction
    }
}
