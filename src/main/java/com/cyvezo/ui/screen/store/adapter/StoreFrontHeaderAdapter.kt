/*
 * Builds the fixed two-row header of a store front. Position 0 is a banner and position 1 is a
 * category group that hosts a nested StoreCategoriesAdapter. The count is always 2, so both rows
 * are laid out even before setData. Until then the banner binds null and the category group binds
 * a LiveData holding null. setData replaces the header data and rebinds both rows from it.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderEmptyBinding
import com.cyvezo.databinding.ViewholderStoreBannerBinding
import com.cyvezo.databinding.ViewholderStoreCategoryGroupBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.EmptyViewHolder
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderStoreBanner
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderStoreCategoryGroup
import com.cyvezo.ui.screen.store.model.StoreFrontCategory
import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData

class StoreFrontHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_BANNER = 0
        private const val VIEW_TYPE_CATEGORY_LIST = 1
        private const val VIEW_TYPE_STORE = 2
    }

    /**
     * Stays null until setData gets non-null data. Both bind branches read it through safe calls.
     */
    private var storeFrontHeaderData: StoreFrontHeaderData? = null

    /**
     * A single nested adapter is created with this adapter and handed to every category group
     * holder, so those holders all share it.
     */
    private val categoryAdapter = StoreCategoriesAdapter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_BANNER -> {
                val binding: ViewholderStoreBannerBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.viewholder_store_banner, parent, false
                )
                ViewHolderStoreBanner(binding)
            }
            // Any view type other than banner or category list, including VIEW_TYPE_STORE, goes to
            // the else branch and gets an empty row.
            VIEW_TYPE_CATEGORY_LIST -> {
                val bindingCategories: ViewholderStoreCategoryGroupBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.viewholder_store_category_group, parent, false
                    )
                ViewHolderStoreCategoryGroup(bindingCategories, categoryAdapter)
            }
            else -> {
                val binding: ViewholderEmptyBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.viewholder_empty, parent, false
                )
                EmptyViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderStoreBanner) {
            holder.bind(storeFrontHeaderData?.banner)
        } else if (holder is ViewHolderStoreCategoryGroup) {
            // Each bind wraps the current category list in a new MutableLiveData. Its value is set
            // at once on this thread, so the holder receives a LiveData that already holds the
            // list as of this bind. A later setData reaches the holder only through the next
            // rebind and a new LiveData.
            val categoryListLiveData = MutableLiveData<ArrayList<StoreFrontCategory>>()
            categoryListLiveData.value = storeFrontHeaderData?.categoryList
            holder.bind(categoryListLiveData)
        }
    }

    fun setData(data: StoreFrontHeaderData?) {
        // Null data is ignored, so the header keeps what it last showed.
        if (data == null) return
        storeFrontHeaderData = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = 2

    /**
     * Positions map directly to view types: 0 gives the banner and 1 gives the category list. Any
     * other position gives VIEW_TYPE_STORE, which onCreateViewHolder renders as an empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_BANNER
            1 -> VIEW_TYPE_CATEGORY_LIST
            else -> VIEW_TYPE_STORE
        }
    }
}
