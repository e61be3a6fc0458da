/*
 * Renders the country list. Each row shows a CountryCode in a CountryCodeTextView next to its
 * country name, inflated from item_country_code. Rows count as the same item when their code
 * fields match, even if other fields differ.
 */
package com.cyvezo.ui.screen.auth.verification.phone.country

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.view.text.CountryCodeTextView

class PhoneCountryAdapter : AbsRecyclerViewAdapter<CountryCode, PhoneCountryAdapter.CountryCodeViewHolder>() {

    override fun provideLayoutId(viewType: Int) = R.layout.item_country_code

    override fun getViewHolder(view: View, viewType: Int) = CountryCodeViewHolder(view)

    override fun areItemsTheSame(oldItem: CountryCode, newItem: CountryCode): Boolean = oldItem.code == newItem.code

    class CountryCodeViewHolder(itemView: View) : AbsRecyclerViewAdapter.AbsViewHolder<CountryCode>(itemView) {

        override fun bind(item: CountryCode, position: Int) {
            // Views are looked up on every bind, because the holder keeps no references to them.
            itemView.findViewById<CountryCodeTextView>(R.id.cctvCountryCode).countryCode = item
            itemView.findViewById<TextView>(R.id.tvCountryName).text = item.countryName
        }
    }
}
