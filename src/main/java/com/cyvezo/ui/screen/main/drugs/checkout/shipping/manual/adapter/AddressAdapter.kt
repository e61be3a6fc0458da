/*
 * Shows address entries in a RecyclerView, one row each, and passes a tapped row's AddressItem to
 * the callback given to the constructor. setData replaces the list and redraws every row, and
 * onBindViewHolder hands the item at each position to the view holder, which fills the label and
 * wires the button.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.util.ext.onClick
import kotlinx.android.synthetic.main.item_address_chooser.view.*

class AddressAdapter(private val onItemClick: (AddressItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Every row uses this one view type, so onCreateViewHolder ignores viewType.
    private var TYPE_ITEM: Int = 0
    private var data: List<AddressItem>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemAddressViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_address_chooser, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // Zero rows until setData receives a non-null list.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemAddressViewHolder -> holder.apply {
                bind(data?.get(position))
            }
        }
    }

    fun setData(address: List<AddressItem>?) {
        // A null list is ignored, so the rows already shown stay rather than being cleared.
        if (address == null) return
        data = address
        notifyDataSetChanged()
    }

    inner class ItemAddressViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(address: AddressItem?) {
            if (address == null) return

            // Thai name alone when both names match, otherwise "Thai / English"
            itemView.tvItem.text = if (address.name.th == address.name.en) address.name.th else "${address.name.th} / ${address.name.en}"
            // The listener is set again on each bind, so a recycled row reports its current
            // address.
            itemView.btnItem.onClick {
                onItemClick(address)
            }
        }
    }
}
