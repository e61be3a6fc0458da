/*
 * Lists delivery options in a RecyclerView and turns a tap in any row into a selection. Each view
 * holder gets the shared selection lambda. When that lambda fires with an option name, every
 * option's isSelected LiveData is updated, and the log callback and selectedDeliveryOption receive
 * the match. The caller's onSelectDeliveryOption runs last. The list is filled through setData and
 * the addData overloads, and each of them redraws all rows.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderDeliveryOptionBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderDeliveryOption
import com.cyvezo.ui.screen.store.model.DeliveryOption

class DeliveryOptionAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, BiddableAdapter<DeliveryOption> {
    private var deliveryOptions = ArrayList<DeliveryOption>()
    /**
     * Options are matched by optionName, so if two options share a name both are marked selected,
     * and the later one is the last value posted to selectedDeliveryOption. All updates use
     * postValue, which applies them on the main thread afterwards. The log callback therefore
     * reads the selection from before this tap, and onSelectDeliveryOption can run before
     * selectedDeliveryOption.value changes.
     */
    private var onDeliveryOptionSelected: (deliveryName: String) -> Unit = { deliveryName ->
        deliveryOptions.forEach { deliveryOption ->
            if(deliveryOption.optionName == deliveryName) {
                deliveryOption.isSelected.postValue(true)
                logSelectDeliveryOption(selectedDeliveryOption.value, deliveryOption)
                selectedDeliveryOption.postValue(deliveryOption)
            } else {
                deliveryOption.isSelected.postValue(false)
            }
        }
        notifyDataSetChanged()
        onSelectDeliveryOption()
    }
    private val selectedDeliveryOption: MutableLiveData<DeliveryOption>
    private val lifecycleOwner: LifecycleOwner
    private val onSelectDeliveryOption: () -> Unit
    private val logSelectDeliveryOption: (currentDeliveryOption: DeliveryOption?, newDeliveryOption: DeliveryOption) -> Unit

    constructor(selectedDeliveryOption: MutableLiveData<DeliveryOption>, lifecycleOwner: LifecycleOwner, onSelectDeliveryOption: () -> Unit, logSelectDeliveryOption: (currentDeliveryOption: DeliveryOption?, newDeliveryOption: DeliveryOption) -> Unit) {
        this.selectedDeliveryOption = selectedDeliveryOption
        this.lifecycleOwner = lifecycleOwner
        this.onSelectDeliveryOption = onSelectDeliveryOption
        this.logSelectDeliveryOption = logSelectDeliveryOption
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderDeliveryOptionBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.viewholder_delivery_option, parent, false
        )
        return ViewHolderDeliveryOption(binding, onDeliveryOptionSelected, lifecycleOwner)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when(viewHolder) {
            is ViewHolderDeliveryOption -> {
                // Rows read options straight from the list by position, so the list must not
                // change without one of the notify calls that follow every change here.
                viewHolder.bind(deliveryOptions[position])
            }
        }
    }

    override fun getItemCount() = deliveryOptions.size

    override fun setData(items: ArrayList<DeliveryOption>?) {
        if(items == null) return
        // Keeps the caller's list itself rather than a copy, so later addData calls append into
        // that same list, and changes the caller makes appear after the next notify.
        this.deliveryOptions = items
        notifyDataSetChanged();
    }

    override fun addData(items: ArrayList<DeliveryOption>?) {
        if(items == null) return
        this.deliveryOptions.addAll(items)
        notifyDataSetChanged();
    }

    override fun addData(item: DeliveryOption?) {
        if(item == null) return
        this.deliveryOptions.add(item)
        notifyDataSetChanged()
    }
}
