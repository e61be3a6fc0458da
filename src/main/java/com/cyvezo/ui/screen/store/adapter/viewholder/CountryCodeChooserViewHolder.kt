/*
 * Binds one country code row and its click callback into the row's layout binding. A null item
 * returns early and leaves the previous row's values in place.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.databinding.ViewholderCountryCodeChooserBinding

class CountryCodeChooserViewHolder(private val binding: ViewholderCountryCodeChooserBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(countryCode: CountryCode?, onItemClicked: (CountryCode) -> Unit) {
        countryCode ?: return
        binding.countryCode = countryCode
        binding.onItemClicked = onItemClicked
    }
}
