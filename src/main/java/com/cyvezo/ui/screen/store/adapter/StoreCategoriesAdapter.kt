/*
 * Shows store categories in a RecyclerView with one row layout, binding the category at each
 * position to ViewHolderStoreCategoryItem. The list starts as null, so the count is zero until
 * setData supplies one. addData calls made before that add nothing because of the safe calls, yet
 * they still trigger a redraw. Null arguments are ignored in every setter.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderStoreCategoryItemBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderStoreCategoryItem
import com.cyvezo.ui.screen.store.model.StoreFrontCategory

class StoreCategoriesAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    BiddableAdapter<StoreFrontCategory> {

    private var categories: ArrayList<StoreFrontCategory>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderStoreCategoryItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.viewholder_store_category_item, parent, false
        )
        return ViewHolderStoreCategoryItem(binding)
    }

    override fun getItemCount() = categories?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderStoreCategoryItem) {
            holder.bind(categories?.get(position))
        }
    }

    /**
     * Keeps the caller's ArrayList itself, which later addData calls then grow in place.
     */
    override fun setData(items: ArrayList<StoreFrontCategory>?) {
        if ( items == null ) return
        categories = items
        notifyDataSetChanged()
    }

    /**
     * Only takes effect after setData has set a list.
     */
    override fun addData(items: ArrayList<StoreFrontCategory>?) {
        if ( items == null ) return
        categories?.addAll(items)
        notifyDataSetChanged()
    }

    override fun addData(item: StoreFrontCategory?) {
        if ( item == null ) return
        categories?.add(item)
        notifyDataSetChanged()
    }
}
