package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

/**
 * Height from layout params is ignored, because the parent's width constraint is passed as both
 * specs.
 */
class SquareCardView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    // The width spec is used for both dimensions to keep the card square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
}
