/*
 * Binds one delivery option row, its selection callback and the lifecycle owner. Pending bindings
 * from the previous item are flushed first, and a null option skips the rest of the binding so the
 * row keeps its old values.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderDeliveryOptionBinding
import com.cyvezo.ui.screen.store.model.DeliveryOption

class ViewHolderDeliveryOption(
    private val binding: ViewholderDeliveryOptionBinding,
    private val onDeliveryOptionSelected: (String) -> Unit,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: DeliveryOption?) {
        binding.executePendingBindings()
        data?.let {
            binding.lifecycleOwner = lifecycleOwner
            binding.delivery = data
            binding.onDeliveryOptionSelected = onDeliveryOptionSelected
        }
    }
}
