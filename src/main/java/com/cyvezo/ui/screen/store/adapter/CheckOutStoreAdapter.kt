/*
 * Shows one checkout row per store, each bound through a ViewHolderCheckOutStore. Every holder is
 * built with the same fragment manager, lifecycle owner and selectedDeliveryOption LiveData, so a
 * delivery choice written from any store row lands in one shared value that all its observers see.
 * The store list is set or extended through the BiddableAdapter methods, each ending in
 * notifyDataSetChanged.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderCheckoutStoreBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderCheckOutStore
import com.cyvezo.ui.screen.store.model.CheckoutStore
import com.cyvezo.ui.screen.store.model.DeliveryOption

/**
 * The three constructor values are only passed on to holders; the adapter itself never reads or
 * writes selectedDeliveryOption.
 */
class CheckOutStoreAdapter(private val fragmentManager: FragmentManager,
                           private val lifecycleOwner: LifecycleOwner,
                           private val selectedDeliveryOption: MutableLiveData<DeliveryOption>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BiddableAdapter<CheckoutStore> {

    private var stores: ArrayList<CheckoutStore> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderCheckoutStoreBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.viewholder_checkout_store,
                parent,
                false
        )
        return ViewHolderCheckOutStore(binding, fragmentManager, lifecycleOwner, selectedDeliveryOption)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderCheckOutStore) {
            holder.bind(stores[position])
        }
    }

    override fun getItemCount(): Int {
        return stores.size
    }

    /**
     * Null is ignored; a non-null list replaces the stores by reference, so addData afterwards
     * grows the caller's list too.
     */
    override fun setData(items: ArrayList<CheckoutStore>?) {
        items ?: return
        this.stores = items

        notifyDataSetChanged()
    }

    override fun addData(items: ArrayList<CheckoutStore>?) {
        items ?: return
        this.stores.addAll(items)

        notifyDataSetChanged()
    }

    override fun addData(item: CheckoutStore?) {
        item ?: return
        this.stores.add(item)

        notifyDataSetChanged()
    }
}
