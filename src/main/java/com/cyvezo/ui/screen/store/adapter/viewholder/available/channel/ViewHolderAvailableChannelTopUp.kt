/*
 * Binds a payment channel into a top-up row of an available-channels list; the top-up button is
 * wired in code rather than through the layout.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder.available.channel

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderAvailableChannelTopupBinding
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

import java.util.ArrayList

class ViewHolderAvailableChannelTopUp(
  private val binding: ViewholderAvailableChannelTopupBinding,
  private val onPaymentChannelClicked: (PaymentChannelDetail) -> Unit,
  private val onTopUpClicked: (ArrayList<PaymentChannelDetail>?, PaymentChannelDetail) -> Unit,
  private val paymentChannels: ArrayList<PaymentChannelDetail>?
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(data: PaymentChannelDetail?) {
    binding.executePendingBindings()
    data?.let { paymentChannel ->
      binding.data = paymentChannel
      binding.onPaymentChannelClicked = onPaymentChannelClicked
      // The callback gets the channel list fixed at construction, possibly null, plus this row's
      // channel, so every row this holder binds passes the same list.
      binding.btnTopUp.setOnClickListener { onTopUpClicked(paymentChannels, paymentChannel) }
    }
  }
}
