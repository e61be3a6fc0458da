/*
 * Builds a horizontal row of three selectable amount items, 200, 500 and 1000, each taking an
 * equal share of the width. Tapping an item stores its amount in selectedAmount and restyles every
 * item so that only the tapped one has the checked background and text colours. A single listener
 * registered through setOnAmountSelected hears each change of amount. Until the first tap no item
 * looks checked and selectedAmount is 0.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.onClick

class AmountView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var selectionListener: ((Int) -> Unit)? = null
    var selectedAmount = 0
        private set(value) {
            // Tapping the already selected item does not notify the listener again, although the
            // restyling in the click handler still runs.
            if (field == value) return
            field = value
            selectionListener?.invoke(value)
        }

    private val uncheckedBackground = context.drawable(R.drawable.shape_book_time_bg)
    private val uncheckedColor = context.color(R.color.v2_toolbar_subtitle)
    private val checkedBackground = context.drawable(R.drawable.shape_payment_item_checked)
    private val checkedColor = context.color(R.color.v2_accent)
    private val amountArr = arrayOf(200, 500, 1000)
    /**
     * Holds every inflated item so a click handler can restyle all of them, not just the one
     * tapped.
     */
    private val viewsList = mutableListOf<View>()

    init {
        orientation = HORIZONTAL
        dividerDrawable = context.drawable(R.drawable.shape_payment_divider)
        showDividers = SHOW_DIVIDER_MIDDLE

        for (amount in amountArr) {
            val amtView = View.inflate(context, R.layout.view_amount_item, null)
            // Zero width with weight 1 splits the row equally among the three items.
            amtView.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F)
            amtView.findViewById<TextView>(R.id.tvAmount).text = amount.toString()
            viewsList.add(amtView)
            amtView.onClick {
                selectedAmount = amount
                for (i in viewsList) {
                    // Items are compared by view identity; the safe calls skip an item whose
                    // layout lacks the looked-up child.
                    i.findViewById<LinearLayout>(R.id.llHolder)?.background = if (i == amtView) checkedBackground else uncheckedBackground
                    i.findViewById<TextView>(R.id.tvAmount)?.setTextColor(if (i == amtView) checkedColor else uncheckedColor)
                    i.findViewById<TextView>(R.id.tvCurrency)?.setTextColor(if (i == amtView) checkedColor else uncheckedColor)
                }
            }
            addView(amtView)
        }
    }

    /**
     * Replaces any earlier listener; it is not called with the current amount when registered.
     */
    fun setOnAmountSelected(block: (amount: Int) -> Unit) {
        selectionListener = block
    }
}
