/*
 * Shows up to five drug categories in fixed card slots inflated from one layout, each slot made of
 * a card, a label, a sub-label and an icon. Assigning items copies the list into a private backing
 * list and redraws every slot. The first min(5, size) slots get a category's trimmed name,
 * description and picture, plus a click handler that passes that category to clickListener. The
 * remaining slots are blanked. Slot views are looked up by index through four getters that map
 * 0..4 to fixed view ids and throw for any other index.
 */
package com.cyvezo.ui.view.complex

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.onClick
import com.github.captain_miao.optroundcardview.OptRoundCardView
import kotlin.math.min

class DrugsCategoriesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Number of slots in the layout; it must match the branches of the four getters below,
         * which throw for any index at or above it.
         */
        private const val CATEGORIES_COUNT = 5
    }

    /**
     * Read when a card is tapped rather than when it is bound, so a listener assigned after items
     * still receives the clicks.
     */
    var clickListener: ((DrugCategory) -> Unit)? = null

    private val _items: MutableList<DrugCategory> = mutableListOf()
    /**
     * The getter hands out a copy, so callers cannot change the backing list without going through
     * the setter and its refresh.
     */
    var items: List<DrugCategory>
        get() = _items.toList()
        set(value) {
            // An empty list is ignored and the previous categories stay on screen, so this setter
            // cannot clear the view.
            if (value.isEmpty()) {
                return
            }
            _items.clear()
            _items.addAll(value)
            refreshView()
        }

    init {
        View.inflate(context, R.layout.view_drug_category, this)
    }

    private fun refreshView() {
        // For example, 3 categories fill slots 0..2 and blank slots 3..4, while 8 categories show
        // only the first five and drop the rest.
        val itemsCount = min(CATEGORIES_COUNT, _items.size)

        for (index in 0 until itemsCount) {
            val category = _items[index]
            // The displayed name, description and picture are read from the nested category
            // object, not from DrugCategory itself.
            val item = category.category

            val cvItem = provideCategoryItemHolder(index)
            // Each refresh replaces the card's handler, and the lambda captures this iteration's
            // category, so each card reports its own entry.
            cvItem.onClick {
                clickListener?.invoke(category)
            }

            val tvLabel = provideCategoryItemLabel(index)
            // A null name or description leaves the label text null.
            tvLabel.text = item.categoryName?.trim()
            val tvSubLabel = provideCategoryItemSubLabel(index)
            tvSubLabel.text = item.description?.trim()
            val ivIcon = provideCategoryItemIcon(index)
            ivIcon.load(item.categoryPicture)
        }

        // Slots without a category are emptied, so nothing from an earlier list stays in them.
        for (index in itemsCount until CATEGORIES_COUNT) {
            // The handler is replaced with an empty one, so a blank card does nothing when tapped.
            provideCategoryItemHolder(index).onClick { }
            provideCategoryItemLabel(index).text = null
            provideCategoryItemSubLabel(index).text = null
            provideCategoryItemIcon(index).setImageDrawable(null)
        }
    }

    /**
     * View getters
     */

    private fun provideCategoryItemHolder(index: Int) = when(index) {
        // Each call runs findViewById again instead of caching; index 0 maps to the views numbered
        // 1, and so on up to index 4.
        0 -> findViewById<OptRoundCardView>(R.id.cvCategory1)
        1 -> findViewById<OptRoundCardView>(R.id.cvCategory2)
        2 -> findViewById<OptRoundCardView>(R.id.cvCategory3)
        3 -> findViewById<OptRoundCardView>(R.id.cvCategory4)
        4 -> findViewById<OptRoundCardView>(R.id.cvCategory5)
        else -> throw IllegalArgumentException("index max ${CATEGORIES_COUNT - 1}")
    }

    private fun provideCategoryItemIcon(index: Int) = when(index) {
        0 -> findViewById<ImageView>(R.id.ivCategory1Icon)
        1 -> findViewById<ImageView>(R.id.ivCategory2Icon)
        2 -> findViewById<ImageView>(R.id.ivCategory3Icon)
        3 -> findViewById<ImageView>(R.id.ivCategory4Icon)
        4 -> findViewById<ImageView>(R.id.ivCategory5Icon)
        else -> throw IllegalArgumentException("index max ${CATEGORIES_COUNT - 1}")
    }

    private fun provideCategoryItemLabel(index: Int) = when(index) {
        0 -> findViewById<TextView>(R.id.tvCategory1Label)
        1 -> findViewById<TextView>(R.id.tvCategory2Label)
        2 -> findViewById<TextView>(R.id.tvCategory3Label)
        3 -> findViewById<TextView>(R.id.tvCategory4Label)
        4 -> findViewById<TextView>(R.id.tvCategory5Label)
        else -> throw IllegalArgumentException("index max ${CATEGORIES_COUNT - 1}")
    }

    private fun provideCategoryItemSubLabel(index: Int) = when(index) {
        0 -> findViewById<TextView>(R.id.tvCategory1SubLabel)
        1 -> findViewById<TextView>(R.id.tvCategory2SubLabel)
        2 -> findViewById<TextView>(R.id.tvCategory3SubLabel)
        3 -> findViewById<TextView>(R.id.tvCategory4SubLabel)
        4 -> findViewById<TextView>(R.id.tvCategory5SubLabel)
        else -> throw IllegalArgumentException("index max ${CATEGORIES_COUNT - 1}")
    }
}
