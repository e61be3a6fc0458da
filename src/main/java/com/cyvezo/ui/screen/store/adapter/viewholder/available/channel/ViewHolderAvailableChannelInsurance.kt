/*
 * Binds a payment channel into an insurance row of an available-channels list and gives the layout
 * its click callback.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder.available.channel

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderAvailableChannelInsuranceBinding
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

class ViewHolderAvailableChannelInsurance(
  private val binding: ViewholderAvailableChannelInsuranceBinding,
  private val onPaymentChannelClicked: (PaymentChannelDetail) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(data: PaymentChannelDetail?) {
    binding.executePendingBindings()
    // Nothing is bound when the channel is null.
    data?.let {
      binding.data = it
      binding.onPaymentChannelClicked = onPaymentChannelClicked
    }
  }
}
