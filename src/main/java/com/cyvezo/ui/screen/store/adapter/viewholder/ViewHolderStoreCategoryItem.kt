/*
 * Shows one StoreFrontCategory, possibly null, through data binding. bind sets the data variable
 * and applies it immediately, so a recycled row drops its previous category.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderStoreCategoryItemBinding
import com.cyvezo.ui.screen.store.model.StoreFrontCategory

class ViewHolderStoreCategoryItem(
    private val binding: ViewholderStoreCategoryItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: StoreFrontCategory?) {
        binding.data = data
        binding.executePendingBindings()
    }
}
