/*
 * Shows paged orders in a RecyclerView. PagingDataAdapter applies page updates and diffs them
 * through OrdersListComparator. Each row holder gets two callbacks: one for an order action, which
 * receives the whole OrderItem, and one that receives a product id.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderOrderItemBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderOrderItem
import com.cyvezo.ui.screen.store.model.OrderItem

class OrdersListAdapter: PagingDataAdapter<OrderItem, RecyclerView.ViewHolder> {

    private val onOrderActionClick: (order: OrderItem) -> Unit
    private val onProductClick: (productId: Int) -> Unit

    constructor(onOrderActionClick: (order: OrderItem) -> Unit, onProductClick: (productId: Int) -> Unit): super(OrdersListComparator) {
        this.onOrderActionClick = onOrderActionClick
        this.onProductClick = onProductClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderOrderItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.viewholder_order_item, parent, false
        )
        return ViewHolderOrderItem(binding, onOrderActionClick, onProductClick)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when(viewHolder) {
            is ViewHolderOrderItem -> {
                // getItem returns null for positions not yet loaded when placeholders are in use,
                // and that value goes to bind unchanged together with the row position.
                viewHolder.bind(getItem(position), position)
            }
        }
    }

    object OrdersListComparator : DiffUtil.ItemCallback<OrderItem>() {
        /**
         * Rows count as the same order when orderCode matches. The equality check in
         * areContentsTheSame then decides whether the row must be rebound.
         */
        override fun areItemsTheSame(oldItem: OrderItem, newItem: OrderItem): Boolean {
            return oldItem.orderCode == newItem.orderCode
        }

        override fun areContentsTheSame(oldItem: OrderItem, newItem: OrderItem): Boolean {
            return oldItem == newItem
        }
    }
}
