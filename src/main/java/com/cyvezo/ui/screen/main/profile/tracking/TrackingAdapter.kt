/*
 * Binds each OrderDTO to an OrderView row and passes that row's track-order click to onTrackOrder.
 * Two items count as the same entry when their orderCode values match.
 */
package com.cyvezo.ui.screen.main.profile.tracking

import android.view.View
import com.cyvezo.R
import com.cyvezo.services.rest.dto.order.OrderDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.view.complex.order.OrderView

class TrackingAdapter : AbsRecyclerViewAdapter<OrderDTO, TrackingAdapter.ViewHolder>() {

    /**
     * Each ViewHolder copies this callback when it is created. Set it before rows are created,
     * because later changes do not reach existing holders.
     */
    var onTrackOrder: ((OrderDTO) -> Unit)? = null
    override fun areItemsTheSame(oldItem: OrderDTO, newItem: OrderDTO): Boolean {
        return oldItem.orderCode == newItem.orderCode
    }

    override fun provideLayoutId(viewType: Int): Int {
        return R.layout.item_tracking
    }

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view, onTrackOrder)
    }

    class ViewHolder(view: View, private val onTrackOrder: ((OrderDTO) -> Unit)?) :
        AbsViewHolder<OrderDTO>(view) {

        override fun bind(item: OrderDTO, position: Int) {
            val view = itemView.findViewById<OrderView>(R.id.orderView)
            view.order = item
            // The callback is handed over unchanged, including when it is null.
            view.onTrackOrderClick(onTrackOrder)
        }
    }
}
