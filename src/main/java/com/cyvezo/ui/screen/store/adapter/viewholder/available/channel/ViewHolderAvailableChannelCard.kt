/*
 * Binds a payment channel into a card row of an available-channels list and gives the layout the
 * click callback.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder.available.channel

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderAvailableChannelCardBinding
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

class ViewHolderAvailableChannelCard(
  private val binding: ViewholderAvailableChannelCardBinding,
  private val onPaymentChannelClicked: (PaymentChannelDetail) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(data: PaymentChannelDetail?) {
    binding.executePendingBindings()
    // A null channel leaves the row as it was.
    data?.let {
      binding.data = it
      binding.onPaymentChannelClicked = onPaymentChannelClicked
    }
  }
}
