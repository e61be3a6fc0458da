/*
 * Shows one Product, possibly null, through data binding. bind sets the data variable and applies
 * it immediately, so a recycled row drops its previous product.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.data.pojo.Product
import com.cyvezo.databinding.ViewholderStoreFrontProductBinding

class ViewHolderStoreFrontProduct(
    private val binding: ViewholderStoreFrontProductBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: Product?) {
        binding.data = data
        binding.executePendingBindings()
    }
}
