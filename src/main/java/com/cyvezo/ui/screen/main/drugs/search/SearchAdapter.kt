/*
 * Shows search suggestions in a recycler list with one text row per item, and passes a row's text
 * to the listener when that row is tapped.
 */
package com.cyvezo.ui.screen.main.drugs.search

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.categories.SearchItem
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.onClick

class SearchAdapter(var listener: (text: String) -> Unit) : AbsRecyclerViewAdapter<SearchItem, SearchAdapter.VH>() {

    /**
     * Items match only when they are equal, so any change in content makes a suggestion count as a
     * different item.
     */
    override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
        return oldItem == newItem
    }

    override fun provideLayoutId(viewType: Int): Int {
        return R.layout.item_search
    }

    /**
     * Each holder keeps the listener it was given here, so reassigning the adapter's listener
     * later does not reach holders that already exist.
     */
    override fun getViewHolder(view: View, viewType: Int): VH {
        return VH(view, listener)
    }

    inner class VH(itemView: View, listener: (item: String) -> Unit)
        : AbsViewHolder<SearchItem>(itemView) {

        override fun bind(item: SearchItem, position: Int) {
            itemView.findViewById<TextView>(R.id.tvSuggestion).text = item.text
        }

        init {
            itemView.onClick {
                // The item is read when the tap happens, so the click reports whichever suggestion
                // the holder was last bound to.
                listener(item?.text!!)
            }
        }
    }
}
