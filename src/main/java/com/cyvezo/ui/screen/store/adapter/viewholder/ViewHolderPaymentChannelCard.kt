/*
 * Binds one payment channel card, its selection callback and the lifecycle owner the layout
 * observes with. Pending bindings are flushed first, and a null channel leaves the previous values
 * in place.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderPaymentChannelCardBinding
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

class ViewHolderPaymentChannelCard(
    private val binding: ViewholderPaymentChannelCardBinding,
    private val onPaymentChannelSelected: (PaymentChannelDetail) -> Unit,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: PaymentChannelDetail?) {
        binding.executePendingBindings()
        data?.let {
            binding.lifecycleOwner = lifecycleOwner
            binding.paymentChannel = data
            binding.onPaymentChannelSelected = onPaymentChannelSelected
        }
    }
}
