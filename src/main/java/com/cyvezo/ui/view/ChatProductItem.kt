/*
 * A chat row that shows one cart item's image, name, description and quantity. Each constructor
 * first inflates view_chat_product_item into this FrameLayout, so the child views exist before
 * anything else runs. Callers then pass a CartItem to setProductItem, which finds each child by id
 * and fills it in. The view keeps no state of its own, so each call to setProductItem overwrites
 * every field shown.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.bumptech.glide.request.RequestOptions
import com.cyvezo.R
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.util.RoundedCornersTransformation
import com.cyvezo.util.ext.loadFit

class ChatProductItem : FrameLayout {

    /**
     * The context-only constructor has no AttributeSet, so it skips initWithAttrs.
     */
    constructor(context: Context) : super(context) {
        initInflate()
        initInstances()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initInflate()
        initInstances()
        initWithAttrs(attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initInflate()
        initInstances()
        initWithAttrs(attrs, defStyleAttr, 0)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initInflate()
        initInstances()
        initWithAttrs(attrs, defStyleAttr, defStyleRes)
    }

    private fun initInstances() {

    }

    private fun initInflate() {
        // The layout is attached to this view, which lets setProductItem find its children by id.
        inflate(context, R.layout.view_chat_product_item, this)
    }

    private fun initWithAttrs(attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) {

    }

    fun setProductItem(item: CartItem) {
        // The thumbnail is loaded to fit the ImageView, with a RoundedCornersTransformation that
        // draws a #D8D8D8 border. A null product passes a null thumbnail.
        findViewById<ImageView>(R.id.ivDrugImage).loadFit(item.product?.productThumbnail,
            block = { RequestOptions().transform(
                RoundedCornersTransformation(context, 3, 0, "#D8D8D8", 1)
            ) })
        // With a null product, the name and description are set to null, so those TextViews are
        // left without text.
        findViewById<TextView>(R.id.tvDrugName).text = item.product?.productName
        findViewById<TextView>(R.id.tvDrugDesc).text = item.product?.displayProperty1
        // For example, a quantity of 2 is shown as "x 2".
        findViewById<TextView>(R.id.tvDrugCount).text = "x ${item.quantity}"
    }
}
