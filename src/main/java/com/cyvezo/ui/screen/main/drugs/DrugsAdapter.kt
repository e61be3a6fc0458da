/*
 * Feeds a RecyclerView with drug categories plus one ad slot. setList copies the incoming items,
 * inserts a placeholder Ad at index 1 and passes the result to the base adapter. getItemViewType
 * sends items whose isAd() is true to the ad layout and holder, and every other item to the drug
 * layout, whose DrugsHighlightCategory shows the category. The click callbacks are copied into
 * each drug holder when it is created, so they should be set before holders exist.
 */
package com.cyvezo.ui.screen.main.drugs

import android.view.View
import com.cyvezo.R
import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.pojo.Product
import com.cyvezo.data.pojo.ad.Ad
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.view.complex.DrugsHighlightCategory

class DrugsAdapter : AbsRecyclerViewAdapter<Ad, DrugsAdapter.DrugsViewHolder>() {

    companion object {
        private const val TYPE_DRUG = 0
        private const val TYPE_AD = 1
    }

    /**
     * Two items count as the same only if the old one is a DrugCategory, both have at least three
     * highlights, and the first three match on every field checkContentProduct compares. For
     * example, an old item with two highlights gives false, and so does any ad placeholder.
     */
    override fun areItemsTheSame(oldItem: Ad, newItem: Ad): Boolean {
        return if (oldItem is DrugCategory) {
            val oldItemsSize = oldItem.highlights?.size ?: 0
            val newItemsSize = (newItem as? DrugCategory)?.highlights?.size ?: 0
            val isMoreThanThree = oldItemsSize >= 3 && newItemsSize >= 3
            isMoreThanThree && checkContentProduct(
                oldItem.highlights?.get(0),
                (newItem as? DrugCategory)?.highlights?.get(0)
            ) && checkContentProduct(
                oldItem.highlights?.get(1),
                (newItem as? DrugCategory)?.highlights?.get(1)
            ) && checkContentProduct(
                oldItem.highlights?.get(2),
                (newItem as? DrugCategory)?.highlights?.get(2)
            )
        } else {
            false
        }
    }

    /**
     * Safe calls make two null products equal, since every field compares null to null.
     */
    private fun checkContentProduct(oldItem: Product?, newItem: Product?): Boolean {
        return oldItem?.productId == newItem?.productId
                && oldItem?.salesPrice == newItem?.salesPrice
                && oldItem?.netPrice == newItem?.netPrice
                && oldItem?.productName == newItem?.productName
                && oldItem?.displayProperty1 == newItem?.displayProperty1
                && oldItem?.displayProperty2 == newItem?.displayProperty2
                && oldItem?.rxLevel == newItem?.rxLevel
                && oldItem?.productThumbnail == newItem?.productThumbnail
    }

    override fun getItemViewType(position: Int): Int {
        // A null item gives a false isAd check, so it gets TYPE_DRUG.
        val item = getItemAt(position)
        return if (item?.isAd() == true) {
            TYPE_AD
        } else {
            TYPE_DRUG
        }
    }

    override fun provideLayoutId(viewType: Int): Int {
        return when (viewType) {
            TYPE_DRUG -> R.layout.item_drug_highlight
            TYPE_AD -> R.layout.item_drug_category_highlight_ad
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }

    override fun getViewHolder(view: View, viewType: Int): DrugsViewHolder {
        return when (viewType) {
            TYPE_AD -> AdViewHolder(view)
            TYPE_DRUG -> ViewHolder(view, onDrugClick, onShowMoreClick)
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }

    override fun setList(newItems: List<Ad>) {
        val list = mutableListOf<Ad>()
        list.addAll(newItems)
        // Insert an ad placeholder right after the first item
        if (newItems.isNotEmpty()) {
            list.add(
                1,
                object : Ad {
                    override fun isAd(): Boolean = true
                }
            )
        }

        super.setList(list)
    }

    /**
     * Each drug holder copies this value once at creation, so later changes do not reach holders
     * that already exist.
     */
    var onDrugClick: ((Product) -> Unit)? = null
    var onShowMoreClick: ((DrugCategory) -> Unit)? = null

    abstract class DrugsViewHolder(view: View) : AbsViewHolder<Ad>(view)

    inner class ViewHolder(
        view: View,
        onDrugClick: ((data: Product) -> Unit)?,
        onShowMoreClick: ((category: DrugCategory) -> Unit)?
    ) : DrugsViewHolder(view) {

        /**
         * Wiring happens once per holder because the view is reused across binds.
         */
        init {
            itemView.findViewById<DrugsHighlightCategory>(R.id.dhcItem).apply {
                this.onDrugClick = onDrugClick
                this.onShowMoreClick = onShowMoreClick
            }
        }

        override fun bind(item: Ad, position: Int) {
            itemView.findViewById<DrugsHighlightCategory>(R.id.dhcItem).run {
                // Items that are not a DrugCategory set category to null.
                category = item as? DrugCategory
            }
        }
    }

    class AdViewHolder(view: View) : DrugsViewHolder(view) {
        override fun bind(item: Ad, position: Int) = Unit
    }
}
