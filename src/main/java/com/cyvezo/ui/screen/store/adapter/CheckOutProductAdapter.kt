/*
 * Lists the products of an order at checkout with one layout per row, binding each OrderProduct to
 * a ViewHolderCheckOutProduct. Data arrives only through the BiddableAdapter methods, and every
 * change triggers notifyDataSetChanged, so the whole list is redrawn.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderCheckoutProductBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderCheckOutProduct
import com.cyvezo.ui.screen.store.model.OrderProduct

class CheckOutProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BiddableAdapter<OrderProduct> {

    /**
     * Starts empty so getItemCount returns 0 before setData; setData stores the caller's list by
     * reference.
     */
    private var orderProduct: ArrayList<OrderProduct> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderCheckoutProductBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.viewholder_checkout_product,
                parent,
                false
        )
        return ViewHolderCheckOutProduct(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderCheckOutProduct) {
            holder.bind(orderProduct[position])
        }
    }

    override fun getItemCount(): Int {
        return orderProduct.size
    }

    /**
     * A null list returns early and leaves the current rows shown; otherwise later addData calls
     * append to the list given here.
     */
    override fun setData(items: ArrayList<OrderProduct>?) {
        items ?: return
        this.orderProduct = items

        notifyDataSetChanged()
    }

    override fun addData(items: ArrayList<OrderProduct>?) {
        items ?: return
        this.orderProduct.addAll(items)

        notifyDataSetChanged()
    }

    override fun addData(item: OrderProduct?) {
        item ?: return
        this.orderProduct.add(item)

        notifyDataSetChanged()
    }
}
