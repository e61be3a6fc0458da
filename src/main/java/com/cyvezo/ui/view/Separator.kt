package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.toDp

/**
 * A one-dp horizontal line spanning its parent's width, used between rows added in code.
 */
class Separator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.toDp(1))
        setBackgroundColor(context.color(R.color.v2_edit_text_underline))
    }
}
