/*
 * Displays order products in a RecyclerView and hands each row holder the click callback that
 * reports a product id to the caller. Data arrives through setData, which replaces the list, or
 * through the two addData overloads, which append to it. Null input is ignored, and every change
 * redraws all rows with notifyDataSetChanged.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderOrderProductBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderOrderProduct
import com.cyvezo.ui.screen.store.model.OrderProduct

class OrderProductAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, BiddableAdapter<OrderProduct> {
    private var orderProducts = ArrayList<OrderProduct>()
    private val onProductClick: (productId: Int) -> Unit

    constructor(onProductClick: (productId: Int) -> Unit) {
        this.onProductClick = onProductClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderOrderProductBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.viewholder_order_product, parent, false
        )
        return ViewHolderOrderProduct(binding, onProductClick)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when(viewHolder) {
            is ViewHolderOrderProduct -> {
                viewHolder.bind(orderProducts[position])
            }
        }
    }

    override fun getItemCount() = orderProducts.size

    override fun setData(items: ArrayList<OrderProduct>?) {
        if(items == null) return
        // Stores the passed list by reference, so items appended later by addData also appear in
        // the caller's list. Changes the caller makes show up here after the next notify.
        this.orderProducts = items
        notifyDataSetChanged();
    }

    override fun addData(items: ArrayList<OrderProduct>?) {
        if(items == null) return
        this.orderProducts.addAll(items)
        notifyDataSetChanged();
    }

    override fun addData(item: OrderProduct?) {
        if(item == null) return
        this.orderProducts.add(item)
        notifyDataSetChanged()
    }
}
