/*
 * Shows a male/female choice from an inflated layout of two radio buttons and starts with male
 * checked. Each button's listener sends a check into the isMaleChecked setter, which writes the
 * button state and then reports the choice through onSexChecked; sexValue gives the same choice as
 * a Gender value.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RadioButton

import com.cyvezo.R
import com.cyvezo.data.pojo.Gender

class SexSelectorView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var isSettingSex = false

    var isMaleChecked: Boolean
        get() = findViewById<RadioButton>(R.id.rbMale).isChecked
        set(value) {
            // Writing a button's checked state can fire its listener, which calls this setter
            // again. The flag makes that nested call return at once, so the callback fires only
            // once per choice.
            if (isSettingSex) return
            isSettingSex = true
            when (value) {
                true -> findViewById<RadioButton>(R.id.rbMale).isChecked = value
                false -> findViewById<RadioButton>(R.id.rbFemale).isChecked = !value
            }
            isSettingSex = false
            onSexChecked?.invoke(value)
        }

    val sexValue: Int
        get() = if (isMaleChecked) Gender.MALE.value else Gender.FEMALE.value

    var onSexChecked: ((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.view_sex_selector, this)
        findViewById<RadioButton>(R.id.rbMale).isChecked = true
        findViewById<RadioButton>(R.id.rbMale).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) isMaleChecked = true
        }
        findViewById<RadioButton>(R.id.rbFemale).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) isMaleChecked = false
        }
    }
}
