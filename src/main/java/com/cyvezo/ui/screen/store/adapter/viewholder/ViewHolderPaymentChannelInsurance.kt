/*
 * Binds one payment channel into an insurance row through data binding, giving the layout the
 * selection callback and a lifecycle owner so LiveData in the layout can update.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderPaymentChannelInsuranceBinding
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

class ViewHolderPaymentChannelInsurance(
  private val binding: ViewholderPaymentChannelInsuranceBinding,
  private val onPaymentChannelSelected: (PaymentChannelDetail) -> Unit,
  private val lifecycleOwner: LifecycleOwner
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(data: PaymentChannelDetail?) {
    binding.executePendingBindings()
    data?.let {
      // When data is null nothing is set, so the row keeps its previous bind's values.
      binding.lifecycleOwner = lifecycleOwner
      binding.paymentChannel = it
      binding.onPaymentChannelSelected = onPaymentChannelSelected
    }
  }
}
