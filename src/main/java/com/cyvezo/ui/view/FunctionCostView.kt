/*
 * Shows a price in a layout that is handed to the AbsFunctionTextView base through
 * provideFunctionView. Setting price or discount stores the value and posts a refresh. The refresh
 * rewrites the price text and shows or hides a struck original price.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.ui.view.base.AbsFunctionTextView
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.show
import kotlin.math.max

class FunctionCostView @JvmOverloads constructor(
    context: Context, val attrs: AttributeSet? = null, val defStyleAttr: Int = 0
) : AbsFunctionTextView(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent, so it is not attached to this view here.
     */
    private val view: View = inflate(context, R.layout.view_function_cost, null)

    var price: Int = 0
        set(value) {
            field = value
            refreshTextView()
        }

    var discount: Int = 0
        set(value) {
            field = value
            refreshTextView()
        }

    override fun provideFunctionView(): View {
        return view
    }

    private fun refreshTextView() {
        // Posting defers the update to the UI thread queue, and the block reads price and discount
        // only when it runs. So setting both before it runs renders the latest pair.
        post {
            // A zero price shows the free string whatever the discount is.
            if (price == 0) {
                view.findViewById<TextView>(R.id.tvPrice).setText(R.string.free)
                view.findViewById<TextView>(R.id.tvStrikedPrice).hide()
            } else {
                if (discount > 0) {
                    // max keeps the shown price from going negative. Price 100 with discount 30
                    // shows 70 over a struck 100, while discount 150 shows 0.
                    val discountPrice = max(price - discount, 0)
                    view.findViewById<TextView>(R.id.tvPrice).text = discountPrice.toString()
                    view.findViewById<TextView>(R.id.tvStrikedPrice).text =
                        price.toString()
                    view.findViewById<TextView>(R.id.tvStrikedPrice).show()
                } else {
                    // A zero or negative discount shows the plain price with no struck value.
                    view.findViewById<TextView>(R.id.tvPrice).text =
                        price.toString()
                    view.findViewById<TextView>(R.id.tvStrikedPrice).hide()
                }
            }
        }
    }
}
