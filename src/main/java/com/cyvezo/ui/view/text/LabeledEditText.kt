/*
 * Wraps an EditText with a label and exposes its font size, weight, length limit, input type and
 * error state as properties that restyle the inner views. Styled attributes feed those properties
 * during construction. After that, text changes clear the error flag, so the red underline and
 * label go back to normal once the user edits.
 */
package com.cyvezo.ui.view.text

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.colorStateList
import com.cyvezo.util.ext.onTextChange
import kotlinx.android.synthetic.main.view_labeled_edittext.view.*

class LabeledEditText : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // All constructors end here. The layout is inflated first because every property setter below
    // touches its views.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_labeled_edittext, this)
        attrs?.let {
            val attr = context.obtainStyledAttributes(it, R.styleable.LabeledEditText)

            text = attr.getString(6)
            label = attr.getString(4)
            boldText = attr.getBoolean(0, false)
            error = attr.getBoolean(1, false)
            // Falls back to 15sp converted to pixels, e.g. 30px at a density of 2 with default
            // font scaling. This matches the pixel unit that the fontSize setter applies.
            fontSize = attr.getDimension(
                2,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    15f,
                    context.resources.displayMetrics
                )
            )
            maxLength = attr.getInt(5, 255)
            inputType = attr.getInt(3, 1)
            attr.recycle()
        }

        // Registered after the attribute values are applied, so only later text changes reset the
        // error.
        etText.onTextChange {
            error = false
        }
    }

    var error = false
        set(value) {
            // Skipping unchanged values means the initial false keeps the layout's own tint and
            // label colour until an error is first raised.
            if (field == value) return

            field = value

            ViewCompat.setBackgroundTintList(
                etText,
                context.colorStateList(
                    if (value) R.color.v2_red
                    else R.color.v2_edit_text_underline
                )
            )
            tvLabel.setTextColor(
                context.color(
                    if (value) {
                        R.color.v2_red
                    } else {
                        R.color.v2_description
                    }
                )
            )
        }

    // The value is in pixels, not sp. The 16f starting value reaches the EditText only when this
    // setter runs, which construction with attributes always triggers.
    var fontSize: Float = 16f
        set(value) {
            field = value
            etText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    var inputType = 1
        set(value) {
            field = value
            etText.inputType = value
        }

    var maxLength: Int = 255
        set(value) {
            field = value
            // Replaces every existing input filter with a single length limit.
            etText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(value))
        }

    var boldText: Boolean = false
        set(value) {
            field = value

            // If the font fails to load, the exception is swallowed and the current typeface
            // stays. The loaded typeface is applied through post, so it lands after the current
            // message finishes.
            try {
                val tf = ResourcesCompat.getFont(context, if (value) R.font.medium else R.font.regular)
                post { etText.typeface = tf }
            } catch (e: Exception) {

            }
        }

    var label: CharSequence?
        get() = tvLabel.text
        set(value) {
            tvLabel.text = value
        }

    var text: CharSequence?
        get() = etText.text.toString()
        set(value) {
            etText.setText(value)
        }

    val editText: EditText
        get() = etText

}
