/*
 * Shows a list of shops in a RecyclerView, one viewholder_shop row each, and gives every row its
 * own nested tag and product adapters. The rows come from a plain list set by setData or extended
 * by addData, not from submitted paging data, and both getItemCount and onBindViewHolder read that
 * list. Every change calls notifyDataSetChanged, which redraws all rows.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderShopBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderStoreFrontShop
import com.cyvezo.ui.screen.store.model.StoreShop

/**
 * Store Adapter for pagination
 */
class StoreFrontShopAdapter :
    PagingDataAdapter<StoreShop, RecyclerView.ViewHolder>(StoreComparator),
    BiddableAdapter<StoreShop> {

    /**
     * Null until setData receives a list; it holds the caller's list itself, so later addData
     * calls also change that list.
     */
    private var shops: ArrayList<StoreShop>? = null
    /**
     * These two adapter instances are not handed to view holders; each view holder gets its own.
     */
    private val tagsAdapter = StoreTagsAdapter()
    private val productAdapter = StoreFrontProductAdapter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewholderShopBinding>(
            LayoutInflater.from(parent.context),
            R.layout.viewholder_shop,
            parent,
            false
        )
        // Fresh tag and product adapters for each view holder keep the nested lists of different
        // rows from sharing data.
        return ViewHolderStoreFrontShop(binding, StoreTagsAdapter(), StoreFrontProductAdapter())
    }

    override fun getItemCount() = shops?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderStoreFrontShop) {
            // Wraps the shop's tag and products in new LiveData on every bind, so the holder gets
            // the values current at bind time rather than a shared source.
            holder.bind(
                shops?.get(position),
                MutableLiveData(shops?.get(position)?.tag),
                MutableLiveData(shops?.get(position)?.products)
            )
        }
    }

    /**
     * The paging base class uses this to diff submitted paging data: the same id means the same
     * shop, and equals decides whether that shop must be redrawn.
     */
    object StoreComparator : DiffUtil.ItemCallback<StoreShop>() {
        override fun areItemsTheSame(oldItem: StoreShop, newItem: StoreShop) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: StoreShop, newItem: StoreShop) =
            oldItem == newItem
    }

    override fun setData(items: ArrayList<StoreShop>?) {
        if (items == null) {
            return
        } else {
            shops = items
            notifyDataSetChanged()
        }
    }

    /**
     * If setData was never called, the list is null, so the items are dropped and only the notify
     * runs.
     */
    override fun addData(items: ArrayList<StoreShop>?) {
        if (items == null) {
            return
        } else {
            this.shops?.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun addData(item: StoreShop?) {
        if (item == null) {
            return
        } else {
            this.shops?.add(item)
            notifyDataSetChanged()
        }
    }
}
