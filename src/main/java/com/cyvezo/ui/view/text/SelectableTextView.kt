/*
 * Text view that toggles a selected flag on each click. Each change recolors the text and the end
 * drawable, then reports the new state through onSwitch. Colors and the drawable come from XML
 * attributes; without attributes both colors stay black and no drawable is set.
 */
package com.cyvezo.ui.view.text

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.tint

class SelectableTextView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var drawable: Drawable? = null
        set(value) {
            // Mutated so tinting this view's copy does not recolor other views sharing the same
            // drawable state.
            field = value?.mutate()
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, field, null)
        }
    var onSwitch: ((Boolean) -> Unit)? = null
    var switched = false
        set(value) {
            field = value
            setTextColor(if (value) selectedColor else deselectedColor)
            drawable?.let { it.tint(if (value) selectedColor else deselectedColor) }
            onSwitch?.invoke(value)
        }

    // Initialized before the init block runs, so the setter never reads an unset color.
    private var selectedColor: Int = Color.BLACK
    private var deselectedColor: Int = Color.BLACK

    init {
        onClick { switch() }
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectableTextView)
            selectedColor = typedArray.getColor(R.styleable.SelectableTextView_selectedColor, context.color(R.color.v2_accent))
            deselectedColor = typedArray.getColor(R.styleable.SelectableTextView_deselectedColor, context.color(R.color.v2_main_page_item_inactive))
            // Assigned before the reset below so the initial tint reaches it.
            drawable = typedArray.getDrawable(R.styleable.SelectableTextView_indicatorDrawable) ?: context.drawable(R.drawable.ic_chevron_down_black_18dp)
            typedArray.recycle()
        }
        // Applies the deselected look at construction; onSwitch is still null here, so no callback
        // fires.
        switched = false
    }

    fun switch() {
        switched = !switched
    }
}
