/*
 * Binds one ordered product and the product-click callback, which takes an Int. Pending bindings
 * from the previous item are flushed first, and a null product skips the rest.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderOrderProductBinding
import com.cyvezo.ui.screen.store.model.OrderProduct

class ViewHolderOrderProduct(
    private val binding: ViewholderOrderProductBinding,
    private val onProductClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: OrderProduct?) {
        binding.executePendingBindings()
        data?.let {
            binding.item = data
            binding.onProductClick = onProductClick
        }
    }
}
