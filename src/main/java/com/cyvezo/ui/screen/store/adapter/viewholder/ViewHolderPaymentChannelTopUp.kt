/*
 * Binds a payment channel into a top-up row the same way as the insurance holder, and adds a
 * top-up action that opens the payment screen.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderPaymentChannelTopupBinding
import com.cyvezo.ui.screen.payment.PaymentActivity
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

class ViewHolderPaymentChannelTopUp(
  private val binding: ViewholderPaymentChannelTopupBinding,
  private val onPaymentChannelSelected: (PaymentChannelDetail) -> Unit,
  private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(data: PaymentChannelDetail?) {
    binding.executePendingBindings()
    data?.let {
      binding.lifecycleOwner = lifecycleOwner
      binding.paymentChannel = it
      binding.onPaymentChannelSelected = onPaymentChannelSelected
      // The payment screen starts from the context of this row's root view.
      binding.onTopUpClicked = { PaymentActivity.start(binding.root.context) }
    }
  }
}
