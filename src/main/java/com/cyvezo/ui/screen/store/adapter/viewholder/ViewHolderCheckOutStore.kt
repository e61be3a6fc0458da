/*
 * Binds one store section of a checkout list. The store is wrapped in LiveData for the layout, a
 * delivery-option LiveData from the creator gets the store's default, and the store's items go to
 * a nested product adapter. The lifecycle owner is set before the LiveData fields so the binding
 * can observe them. A null store leaves the last bind's values on screen.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderCheckoutStoreBinding
import com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter
import com.cyvezo.ui.screen.store.model.CheckoutStore
import com.cyvezo.ui.screen.store.model.DeliveryOption
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions

import kotlin.math.roundToInt

class ViewHolderCheckOutStore(
    private val binding: ViewholderCheckoutStoreBinding,
    private val fragmentManager: FragmentManager,
    private val lifecycleOwner: LifecycleOwner,
    private val selectedDeliveryOption: MutableLiveData<DeliveryOption>
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder and reused across binds; each bind replaces its data with the
     * current store's items.
     */
    private val itemAdapter = CheckOutProductAdapter()

    fun bind(data: CheckoutStore?) {
        // Flushes whatever the previous bind left pending before any new values are set.
        binding.executePendingBindings()
        data?.run {
            binding.lifecycleOwner = lifecycleOwner
            binding.data = MutableLiveData<CheckoutStore>().apply { value = data }

            // postValue applies later on the main thread, so value stays null until then. Because
            // the default is posted only when nothing is selected, a choice already held is kept.
            if(selectedDeliveryOption.value == null)
                selectedDeliveryOption.postValue(data.storeDeliveryOption?.defaultOption) // this will set default option as selected in ui, without overriding user choice in ui
            binding.selectedDeliveryOption = selectedDeliveryOption

            binding.adapter = itemAdapter
            binding.total = MutableLiveData<String>().apply { value = "฿ ${calculateTotal(data)}" }
            binding.onDeliveryOptionClick = {
                if (data.storeDeliveryOption == null) {
                    displayMissingAddressWarningDialog()
                }
            }
            itemAdapter.setData(items)
        }
    }

    private fun selectDefaultOption(deliveryOption: StoreDeliveryOptions): StoreDeliveryOptions {
        val isSelected = deliveryOption.options.find { it.isSelected.value == true }
        if (isSelected == null) {
            deliveryOption.options.forEach { option ->
                if (option.optionName == deliveryOption.defaultOption?.optionName) {
                    option.isSelected.postValue(true)
                }
            }
        }

        return deliveryOption
    }

    private fun calculateTotal(item: CheckoutStore): String {
        val total = 0f
        return String.format("%,d", total.roundToInt())
    }

    internal fun displayMissingAddressWarningDialog() {

    }
}
