/*
 * Shows two radio buttons side by side in a horizontal group with a divider between them, and
 * reports the pick as a Boolean. This class adds the group as its own child, so when it is
 * inflated from XML the parent's onFinishInflate moves the group into the row container under the
 * label.
 */
package com.cyvezo.ui.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cyvezo.R
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.obtainAttributes

class SettingsRadioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SettingsItemLayout(context, attrs, defStyleAttr) {

    private val firstButton = inflate(context, R.layout.view_settings_radiobutton, null) as RadioButton
    private val secondButton = inflate(context, R.layout.view_settings_radiobutton, null) as RadioButton
    private val radioGroup = RadioGroup(context).also {
        it.layoutParams = MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
        it.orientation = RadioGroup.HORIZONTAL
        it.dividerDrawable = context.drawable(R.drawable.shape_settings_radio_divider)
        it.showDividers = RadioGroup.SHOW_DIVIDER_MIDDLE
    }

    init {
        removeAllViews()
        context.obtainAttributes(attrs, R.styleable.SettingsRadioView) {
            firstButton.text = getText(R.styleable.SettingsRadioView_firstButton)
            secondButton.text = getText(R.styleable.SettingsRadioView_secondButton)
        }
        addView(radioGroup)
        radioGroup.addView(firstButton)
        radioGroup.addView(secondButton)
    }

    /**
     * Gives true when the first button becomes checked and false for the second. Uncheck events
     * are ignored, and calling this again replaces both listeners.
     */
    fun onChecked(block: (Boolean) -> Unit) {
        firstButton.setOnCheckedChangeListener { _, checked ->
            if (checked) block(true)
        }
        secondButton.setOnCheckedChangeListener { _, checked ->
            if (checked) block(false)
        }
    }

    /**
     * Runs the onChecked callback only if it was registered first and the checked state actually
     * changes.
     */
    fun checkFirst() {
        firstButton.isChecked = true
    }

    fun checkSecond() {
        secondButton.isChecked = true
    }
}
