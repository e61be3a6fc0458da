/*
 * Binds one order card. A fresh nested product adapter gets the order's items, and the store image
 * and name are set to app defaults. The action button's label, background and text color come from
 * the order status and the prescription flag. Clicks go to the callbacks given at construction,
 * and a null order leaves the card as last bound.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import android.annotation.SuppressLint

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.databinding.ViewholderOrderItemBinding
import com.cyvezo.ui.screen.store.adapter.OrderProductAdapter
import com.cyvezo.ui.screen.store.model.OrderItem

class ViewHolderOrderItem(
    private val binding: ViewholderOrderItemBinding,
    private val onOrderActionClick: (OrderItem) -> Unit,
    private val onProductClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("ResourceAsColor")
    fun bind(data: OrderItem?, index: Int) {
        data?.let {
            // A new adapter is made on every bind, so the nested list keeps no state from a
            // recycled order.
            val itemAdapter = OrderProductAdapter(onProductClick)
            binding.storeImage = R.drawable.app_logo
            // This writes into the model itself, so each bound order then carries the default
            // store name.
            data.storeName = binding.root.context.getString(R.string.default_store)
            binding.data = data
            binding.itemsAdapter = itemAdapter
            // Every branch sets label, background and text color, because a recycled card would
            // otherwise keep the last order's style. Statuses 2 and 3 give the same result.
            when (data.orderStatus) {
                1 -> {
                  binding.buttonLabel = binding.root.context.getString(R.string.pay_now)
                    binding.btnAction.setBackgroundResource(R.drawable.button_common_blue_small)
                    binding.btnAction.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                }
                2 -> {
                  binding.buttonLabel = binding.root.context.getString(R.string.contact_seller)
                    binding.btnAction.setBackgroundResource(R.drawable.button_common_blue_small)
                    binding.btnAction.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                }
                3 -> {
                  binding.buttonLabel = binding.root.context.getString(R.string.contact_seller)
                    binding.btnAction.setBackgroundResource(R.drawable.button_common_blue_small)
                    binding.btnAction.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                }
                else -> {
                    // Any other status, such as 0 with isPrescriptionOrder true, gets the consult
                    // label with the outlined background and dodger_blue text; without the flag it
                    // gets buy again in the blue style.
                    if (data.isPrescriptionOrder) {
                      binding.buttonLabel = binding.root.context.getString(R.string.consult)
                        binding.btnAction.setBackgroundResource(R.drawable.button_background_common_small)
                        binding.btnAction.setTextColor(ContextCompat.getColor(binding.root.context, R.color.dodger_blue))
                    } else {
                        binding.buttonLabel = binding.root.context.getString(R.string.buy_again)
                        binding.btnAction.setBackgroundResource(R.drawable.button_common_blue_small)
                        binding.btnAction.setTextColor(ContextCompat.getColor(binding.root.context, R.color.white))
                    }
                }
            }


            binding.onOrderActionClick = onOrderActionClick
            itemAdapter.setData(data.orderedItems)
        }
    }
}
