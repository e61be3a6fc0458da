/*
 * Shows one drug category's name and up to three of its highlighted products, plus a see-more
 * link. Setting category redraws the view. Highlights with an rxLevel of 2 or above are dropped, a
 * missing level counts as 0, and the first three remaining drugs fill the three DrugView slots
 * while unused slots are hidden. Click handlers are attached once in init and read the current
 * category, or the slot's drug, only when tapped, so they follow later updates.
 */
package com.cyvezo.ui.view.complex

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.pojo.Product
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show

class DrugsHighlightCategory @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var category: DrugCategory? = null
        set(value) {
            // Setting null does not clear anything: refreshView returns early and the previous
            // name and drugs stay visible.
            field = value
            refreshView()
        }

    var onShowMoreClick: ((DrugCategory) -> Unit)? = null
    var onDrugClick: ((Product) -> Unit)? = null

    init {
        View.inflate(context, R.layout.view_drug_highlight, this)

        findViewById<TextView>(R.id.tvSeeMore).onClick {
            // With no category the handler exits through return@onClick and the listener is not
            // called.
            onShowMoreClick?.invoke(category ?: return@onClick)
        }
        findViewById<DrugView>(R.id.dvFirst).onClick {
            // The drug is read from the slot at tap time, so a slot holding no drug ignores the
            // tap.
            onDrugClick?.invoke(findViewById<DrugView>(R.id.dvFirst).drug ?: return@onClick)
        }
        findViewById<DrugView>(R.id.dvSecond).onClick {
            onDrugClick?.invoke(findViewById<DrugView>(R.id.dvSecond).drug ?: return@onClick)
        }
        findViewById<DrugView>(R.id.dvThird).onClick {
            onDrugClick?.invoke(findViewById<DrugView>(R.id.dvThird).drug ?: return@onClick)
        }
    }

    private fun refreshView() {
        if (category == null) {
            return
        }
        findViewById<TextView>(R.id.tvCategoryName).text = category?.name

        // For example, rxLevels 0, null, 2 and 1 keep the first, second and fourth drugs, because
        // null is treated as 0.
        val highlightedDrugs = category?.highlights?.filter {
            (it.rxLevel ?: 0) < 2
        }?.toList() ?: listOf()

        if (highlightedDrugs.isEmpty()) {
            // refresh drugs items
            findViewById<DrugView>(R.id.dvFirst).gone()
            findViewById<DrugView>(R.id.dvSecond).gone()
            findViewById<DrugView>(R.id.dvThird).gone()
        } else {
            // getOrNull yields null past the end, so with two drugs the third slot gets a null
            // drug and show(false).
            val firstDrug = highlightedDrugs.getOrNull(0)
            findViewById<DrugView>(R.id.dvFirst).drug = firstDrug
            findViewById<DrugView>(R.id.dvFirst).show(firstDrug != null)

            val secondDrug = highlightedDrugs.getOrNull(1)
            findViewById<DrugView>(R.id.dvSecond).drug = secondDrug
            findViewById<DrugView>(R.id.dvSecond).show(secondDrug != null)

            val thirdDrug = highlightedDrugs.getOrNull(2)
            findViewById<DrugView>(R.id.dvThird).drug = thirdDrug
            findViewById<DrugView>(R.id.dvThird).show(thirdDrug != null)
        }
    }
}
