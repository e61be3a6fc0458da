/*
 * A cart badge that inflates its own layout, opens the cart screen when tapped unless the XML
 * turns that off, and shows the item count only while it is positive.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.util.ext.obtainAttributes
import com.cyvezo.util.ext.onClick

class CartView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(
        context,
        set,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_cart, this)
        context.obtainAttributes(set, R.styleable.CartView) {
            // The click attribute defaults to true, so a tap starts CartActivity unless the XML
            // sets it to false.
            val click = getBoolean(R.styleable.CartView_click, true)
            if (click) onClick { CartActivity.start(context) }
        }
    }


    /**
     * For example, 3 shows "3", while 0 or a negative count hides the badge.
     */
    fun setCartSize(number: Int) {
        findViewById<TextView>(R.id.cart).text = number.toString()
        findViewById<TextView>(R.id.cart).visibility = if (number > 0) View.VISIBLE else View.GONE
    }

}
