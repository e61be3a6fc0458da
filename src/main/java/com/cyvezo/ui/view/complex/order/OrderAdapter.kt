/*
 * Lists each OrderedItem of an order as a view_order_item row through AbsRecyclerViewAdapter.
 * ViewHolder fills in the product name, description, net price and quantity for each row.
 */
package com.cyvezo.ui.view.complex.order

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.cyvezo.R
import com.cyvezo.services.rest.dto.order.OrderedItem
import com.cyvezo.ui.base.AbsRecyclerViewAdapter

class OrderAdapter : AbsRecyclerViewAdapter<OrderedItem, OrderAdapter.ViewHolder>() {

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Rows match only when both product id and quantity agree. Two items without productInfo
     * therefore count as the same product.
     */
    override fun areItemsTheSame(oldItem: OrderedItem, newItem: OrderedItem): Boolean {
        return oldItem.productInfo?.productId == newItem.productInfo?.productId
                && oldItem.quantity == newItem.quantity
    }

    @LayoutRes
    override fun provideLayoutId(viewType: Int): Int {
        return R.layout.view_order_item
    }

    class ViewHolder(view: View) : AbsViewHolder<OrderedItem>(view) {

        override fun bind(item: OrderedItem, position: Int) {
            val productInfo = item.productInfo
            val quantity = item.quantity

            itemView.findViewById<TextView>(R.id.tvDrugName).text = productInfo?.productName
            itemView.findViewById<TextView>(R.id.tvDescription).text = productInfo?.displayProperty1
            itemView.findViewById<TextView>(R.id.tvCost).text = itemView.context.getString(R.string.bath_s,  productInfo?.netPrice.toString())
            // The quantity is prefixed with "x", so 3 reads "x3".
            itemView.findViewById<TextView>(R.id.tvCount).text = "x$quantity"
        }
    }
}
