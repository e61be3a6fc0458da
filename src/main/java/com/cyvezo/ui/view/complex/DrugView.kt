/*
 * Binds one Product to an inflated card with picture, price, name, description, discount and
 * prescription marker. Setting drug redraws the card right away on the calling thread. The rxLevel
 * decides between the product thumbnail with its price and a generic graphic with the price
 * hidden.
 */
package com.cyvezo.ui.view.complex

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.loadFitCenterCrop
import com.cyvezo.util.ext.loadFitCrop
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.strike
import kotlinx.android.synthetic.main.view_drug.view.*

class DrugView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var drug: Product? = null
        set(value) {
            field = value
            refreshView()
        }

    init {
        inflate(context, R.layout.view_drug, this)
    }

    private fun refreshView() {
        // A null drug leaves every view showing whatever it held before.
        drug?.let { drug ->
            if ((drug.rxLevel ?: 0) < 2) {
                ivPicture.loadFitCrop(drug.productThumbnail)
                tvPrice.visibility = View.VISIBLE
                // toInt() truncates the price, and a null netPrice leaves the amount blank.
                tvPrice.text =
                    context.getString(R.string.bath_s, drug.netPrice?.toInt()?.toString().orEmpty())
            } else {
                ivPicture.loadFitCenterCrop(R.drawable.medicine_graphic)
                // INVISIBLE rather than GONE keeps the price's space in the layout.
                tvPrice.visibility = View.INVISIBLE
            }

            tvDrugName.text = drug.productName

            tvDrugDescription.text = "${drug.displayProperty1}\n${drug.displayProperty2 ?: ""}"

            // A discount of 15.7 shows "-15%" because toInt truncates, and the struck-through
            // original price appears beside it.
            if (drug.salesPriceDiscountPercent ?: 0f > 0f) {
                tvDiscount.text = "-${drug.salesPriceDiscountPercent?.toInt()}%"
                tvOriginalPrice.text =
                    context.getString(R.string.bath_s, drug.salesPrice?.toInt().toString())
                        .strike()
                tvDiscount.show()
                tvOriginalPrice.show()
            } else {
                tvDiscount.hide()
                tvOriginalPrice.hide()
            }

            ivRx.alpha = .6f
            // A null prescriptionRequired hides the marker, just as false does.
            ivRx.visibility = if (drug.prescriptionRequired == true)
                View.VISIBLE
            else
                View.GONE
        }
    }
}
