/*
 * Shows one OrderProduct, possibly null, in a checkout row. bind sets the binding's item variable
 * and applies it at once.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderCheckoutProductBinding
import com.cyvezo.ui.screen.store.model.OrderProduct

class ViewHolderCheckOutProduct(
    private val binding: ViewholderCheckoutProductBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: OrderProduct?) {
        binding.item = data
        // Applies the binding now rather than on the next frame, so a recycled row never shows the
        // old product.
        binding.executePendingBindings()
    }
}
