/*
 * Lists place search results, binding each place's name and address into an item_address row.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.address

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.google_places.Place
import com.cyvezo.ui.base.AbsRecyclerViewAdapter

class ShippingAddressAdapter : AbsRecyclerViewAdapter<Place, ShippingAddressAdapter.ViewHolder>() {

    override fun provideLayoutId(viewType: Int) = R.layout.item_address

    override fun getViewHolder(view: View, viewType: Int) = ViewHolder(view)

    /**
     * Identity is the address text alone, so two places with the same address but different names
     * count as one item.
     */
    override fun areItemsTheSame(oldItem: Place, newItem: Place) = oldItem.address == newItem.address

    class ViewHolder(view: View) : AbsViewHolder<Place>(view) {

        override fun bind(item: Place, position: Int) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.name
            itemView.findViewById<TextView>(R.id.tvAddress).text = item.address
        }
    }
}
