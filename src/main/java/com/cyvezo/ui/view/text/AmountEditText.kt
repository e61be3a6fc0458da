/*
 * An amount field whose cursor stays hidden and whose caret moves to the end on a tap. Any edit
 * clears the error flag, which sets the colour of the text, hint and container, and amount reads
 * the typed digits as an Int.
 */
package com.cyvezo.ui.view.text

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.meltator.autoformatedittext.AutoFormatEditText
import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange

class AmountEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_amount_edittext, this)

        findViewById<AutoFormatEditText>(R.id.etAmount).isCursorVisible = false
        findViewById<AutoFormatEditText>(R.id.etAmount).onClick {
            findViewById<AutoFormatEditText>(R.id.etAmount).setSelection(findViewById<AutoFormatEditText>(R.id.etAmount).text.length)
        }
        findViewById<AutoFormatEditText>(R.id.etAmount).onTextChange {
            error = false
        }
    }

    val editText get() = findViewById<AutoFormatEditText>(R.id.etAmount)

    var error = false
        set(value) {
            // Returning early on an equal value means the colours and background are only
            // reapplied on a real change, which matters because every text edit sets false.
            if (field == value) return
            field = value
            val color = context.color(if (value) R.color.v2_red else R.color.v2_accent)
            val editText = findViewById<AutoFormatEditText>(R.id.etAmount)
            editText.setTextColor(color)
            editText.setHintTextColor(color)

            val amountContainer = findViewById<LinearLayout>(R.id.amountContainer)
            amountContainer.setBackgroundResource(
                if (value) R.drawable.shape_amount_error
                else R.drawable.shape_amount
            )
        }

    /**
     * Commas are stripped before parsing, so "1,234" gives 1234. Empty text, "12.5" or a value
     * past the Int range makes toIntOrNull return null, which becomes 0.
     */
    val amount
        get() = editText
            .text.toString()
            .replace(",", "")
            .toIntOrNull() ?: 0

}
