/*
 * Holds the grid's items as Ad values: products render as drug cells, and items whose isAd() is
 * true use a separate highlight-ad layout. The view type of each position selects both the layout
 * and the holder. setList copies the incoming list and inserts a single ad placeholder on its
 * first call only. Binding the last drug cell calls the load-more action, which onLoadMore must
 * set before any binding happens.
 */
package com.cyvezo.ui.screen.main.drugs.category

import android.view.View
import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.data.pojo.ad.Ad
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.view.complex.DrugView

class DrugCategoryAdapter : AbsRecyclerViewAdapter<Ad, DrugCategoryAdapter.DrugCategoryViewHolder>() {

    abstract class DrugCategoryViewHolder(view: View) : AbsViewHolder<Ad>(view)

    inner class ViewHolder(view: View) : DrugCategoryViewHolder(view) {
        override fun bind(item: Ad, position: Int) {
            // Anything that is not a Product clears the cell.
            itemView.findViewById<DrugView>(R.id.dvItem).drug = if (item is Product) {
                item
            } else {
                null
            }

            // Only drug cells trigger this, so when the ad is the last item, binding it does not
            // call load-more.
            if (position == items.size - 1) {
                onLoadMoreAction()
            }
        }
    }

    /**
     * Binds nothing, because the ad layout is shown as it is.
     */
    class AdViewHolder(view: View) : DrugCategoryViewHolder(view) {
        override fun bind(item: Ad, position: Int) {

        }

    }

    /**
     * Cleared by the first setList, so later calls insert no ad.
     */
    var shouldAddAd: Boolean = true

    companion object {
        private const val TYPE_DRUG = 0
        private const val TYPE_AD = 1
    }

    override fun getViewHolder(view: View, viewType: Int): DrugCategoryViewHolder {
        return when (viewType) {
            TYPE_DRUG -> ViewHolder(view)
            TYPE_AD -> AdViewHolder(view)
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }

    override fun provideLayoutId(viewType: Int): Int {
        return when (viewType) {
            TYPE_DRUG -> R.layout.item_drug
            TYPE_AD -> R.layout.item_drug_category_highlight_ad
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }

    /**
     * Items match by product id; two non-products both give null and so match, as do products with
     * a null id.
     */
    override fun areItemsTheSame(oldItem: Ad, newItem: Ad): Boolean {
        return (oldItem as? Product)?.productId == (newItem as? Product)?.productId
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItemAt(position)?.isAd() == true) {
            TYPE_AD
        } else {
            TYPE_DRUG
        }
    }

    override fun setList(newItems: List<Ad>) {
        val array = arrayListOf<Ad>()
        array.addAll(newItems)
        // A single ad slot is inserted after the first six items, only on the first list
        if (shouldAddAd) {
            // For example, 10 items get the ad at index 6, right after the first six, while 4
            // items get it appended at index 4.
            if (array.size > 6) {
                array.add(6, object : Ad {
                    override fun isAd(): Boolean {
                        return true
                    }
                })
            } else {
                array.add(object : Ad {
                    override fun isAd(): Boolean {
                        return true
                    }
                })
            }
            shouldAddAd = false
        }
        // The whole list is replaced, and notifyDataSetChanged then redraws every cell.
        super.rawSetList(array)
        notifyDataSetChanged()
    }

    /**
     * Being lateinit, binding the last drug cell before onLoadMore is called throws.
     */
    lateinit var onLoadMoreAction: () -> Unit

    fun onLoadMore(action: () -> Unit) {
        this.onLoadMoreAction = action
    }

}
