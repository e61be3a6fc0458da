/*
 * Shows store front products in a RecyclerView with one row layout, binding the product at each
 * position to ViewHolderStoreFrontProduct. The list starts as null, so the count is zero until
 * setData gives one. Appends made before that add nothing because of the safe calls, but they
 * still redraw. Null arguments are ignored in every setter.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.databinding.ViewholderStoreFrontProductBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderStoreFrontProduct

class StoreFrontProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    BiddableAdapter<Product> {

    private var products: ArrayList<Product>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderStoreFrontProductBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.viewholder_store_front_product, parent, false
        )
        return ViewHolderStoreFrontProduct(binding)
    }

    override fun getItemCount() = products?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderStoreFrontProduct) {
            holder.bind(products?.get(position))
        }
    }

    /**
     * Holds the caller's ArrayList itself, so later addData calls grow that same instance.
     */
    override fun setData(items: ArrayList<Product>?) {
        if ( items == null ) return
        products = items
        notifyDataSetChanged()
    }

    /**
     * Appends only after setData has set a list, then redraws every row.
     */
    override fun addData(items: ArrayList<Product>?) {
        if ( items == null ) return
        products?.addAll(items)
        notifyDataSetChanged()
    }

    override fun addData(item: Product?) {
        if ( item == null ) return
        products?.add(item)
        notifyDataSetChanged()
    }
}
