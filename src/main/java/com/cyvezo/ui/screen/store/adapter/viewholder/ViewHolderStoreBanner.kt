/*
 * Shows a StoreBanner, possibly null, through data binding. bind hands it to the image variable
 * and applies it immediately, so recycled rows refresh before drawing.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderStoreBannerBinding
import com.cyvezo.ui.screen.store.model.StoreBanner

class ViewHolderStoreBanner(
    private val binding: ViewholderStoreBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: StoreBanner?) {
        binding.image = data
        binding.executePendingBindings()
    }
}
