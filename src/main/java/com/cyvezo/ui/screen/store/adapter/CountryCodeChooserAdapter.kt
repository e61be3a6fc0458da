/*
 * Lists country codes for picking, binding each CountryCode together with the onSelectCountryCode
 * callback into a CountryCodeChooserViewHolder. The list stays null until setData, and
 * getIndexOfItemStartsWith maps a letter to a row position.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.databinding.ViewholderCountryCodeChooserBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.CountryCodeChooserViewHolder

class CountryCodeChooserAdapter(private val onSelectCountryCode: (CountryCode) -> Unit)
    :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        BiddableAdapter<CountryCode> {

    /**
     * Null until the first setData; meanwhile getItemCount reports 0 and both addData calls change
     * nothing, though they still notify.
     */
    private var countryCodes: ArrayList<CountryCode>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewholderCountryCodeChooserBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.viewholder_country_code_chooser,
                parent,
                false
        )
        return CountryCodeChooserViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return countryCodes?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CountryCodeChooserViewHolder) {
            // Passes a nullable item, since the safe call yields null while no list has been set.
            holder.bind(countryCodes?.get(position), onSelectCountryCode)
        }
    }

    override fun setData(items: ArrayList<CountryCode>?) {
        items ?: return
        this.countryCodes = items

        notifyDataSetChanged()
    }

    override fun addData(items: ArrayList<CountryCode>?) {
        items ?: return
        this.countryCodes?.addAll(items)

        notifyDataSetChanged()
    }

    override fun addData(item: CountryCode?) {
        item ?: return
        this.countryCodes?.add(item)

        notifyDataSetChanged()
    }

    /**
     * Finds the first country whose name starts with the letter (case-sensitive) and returns its
     * position: for Albania, Belgium, Brazil and 'B' that is 1. No match makes it indexOf(null),
     * which is -1; 0 comes back from the fallback only when no list has been set.
     */
    fun getIndexOfItemStartsWith(letter: Char): Int {
        return countryCodes?.indexOf(countryCodes?.find { it.countryName.startsWith(letter) }) ?: 0
    }
}
