/*
 * Shows a three-page address picker for shipping: one page each for provinces, districts and
 * postal codes, all inflated from the same chooser layout with a search box and an inner list. The
 * host pushes lists in through the set...Data methods, and each one stores its list and redraws
 * every page. Each page binds a fresh AddressAdapter over its list and filters it as the user
 * types. A tap sends a SelectedAddress to AddressChooserListener, and the district and postal-code
 * pages fill in the SelectedAddress that arrived with their own setter.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.data.pojo.SelectedAddress
import com.cyvezo.util.ext.onTextChange
import kotlinx.android.synthetic.main.fragment_shipping_address_chooser.view.*

class AddressChooserAdapter(
    private val addressChooserListener: AddressChooserListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Each list stays null until its setter gets a non-null list, and a page bound before then
    // hands null to its AddressAdapter.
    private var provinces: List<AddressItem>? = null
    private var districts: List<AddressItem>? = null
    private var postalCodes: List<AddressItem>? = null
    // The district and postal-code pages share this field: their tap handlers change this same
    // instance in place and pass it to the listener.
    private var selectedAddress: SelectedAddress? = null

    // View types equal adapter positions because getItemViewType returns the position, so 0 is
    // province, 1 district and 2 postal code.
    private var TYPE_PROVINCE = 0
    private val TYPE_DISTRICT = 1
    private val TYPE_POSTAL_CODE = 2

    // Any view type outside 0..2 falls through to BlankViewHolder, which binds nothing.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_PROVINCE) {
            ProvinceChooserViewHolder(inflater.inflate(R.layout.fragment_shipping_address_chooser, parent,false))
        } else if (viewType == TYPE_DISTRICT) {
            DistrictChooserViewHolder(inflater.inflate(R.layout.fragment_shipping_address_chooser, parent,false))
        } else if (viewType == TYPE_POSTAL_CODE) {
            PostalCodeChooserViewHolder(inflater.inflate(R.layout.fragment_shipping_address_chooser, parent,false))
        } else {
            BlankViewHolder(inflater.inflate(R.layout.fragment_shipping_address_chooser, parent,false))
        }
    }

    // The safe casts skip the bind if a holder of another class lands at a position, and positions
    // past 2 bind nothing.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> (holder as? ProvinceChooserViewHolder)?.bind(provinces)
            1 -> (holder as? DistrictChooserViewHolder)?.bind(districts)
            2 -> (holder as? PostalCodeChooserViewHolder)?.bind(postalCodes)
        }
    }

    // A null list is ignored and the previous one is kept; otherwise the whole adapter redraws,
    // rebinding all three pages.
    fun setProvincesData(provinces: List<AddressItem>?) {
        if (provinces == null) return
        this.provinces = provinces
        notifyDataSetChanged()
    }

    // Replaces both the district list and the stored SelectedAddress before redrawing; a null list
    // leaves both unchanged.
    fun setDistrictsData(districts: List<AddressItem>?, selectedAddress: SelectedAddress) {
        if (districts == null) return
        this.districts = districts
        this.selectedAddress = selectedAddress
        notifyDataSetChanged()
    }

    fun setPostalCodesData(postalCodes: List<AddressItem>?, selectedAddress: SelectedAddress) {
        if (postalCodes == null) return
        this.postalCodes = postalCodes
        this.selectedAddress = selectedAddress
        notifyDataSetChanged()
    }

    // There are always exactly three pages, whether or not their lists have arrived.
    override fun getItemCount() = 3

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ProvinceChooserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(addresses: List<AddressItem>?) {
            // A province tap starts a new SelectedAddress from the item and ignores the stored
            // one, so an earlier district or postal code is not carried over.
            val adapter = AddressAdapter { addressItem ->
                addressChooserListener.onProvinceClick(SelectedAddress(addressItem))
            }
            adapter.setData(addresses)
            adapter.notifyDataSetChanged()
            itemView.rvItems.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                this.adapter = adapter
            }
            itemView.etSearch.setHint(R.string.search_province_hint)
            // Empty text restores the full list; otherwise an item stays if its Thai name contains
            // the text with exact case or its English name contains it ignoring case, so "bang"
            // keeps "Bangkok".
            itemView.etSearch.onTextChange { text ->
                if (text.isEmpty()) {
                    adapter.setData(addresses)
                } else {
                    adapter.setData(addresses
                        ?.filter { it.name.th.contains(text) ||  it.name.en.contains(text, true) })
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class DistrictChooserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(addresses: List<AddressItem>?) {
            // With a stored SelectedAddress, the district is written into it and that same object
            // is passed on; without one, a new SelectedAddress holding only the district is sent.
            val adapter = AddressAdapter { addressItem ->
                addressChooserListener.onDistrictClick(selectedAddress?.apply { district = addressItem } ?: SelectedAddress(district = addressItem))
            }
            adapter.setData(addresses)
            adapter.notifyDataSetChanged()
            itemView.rvItems.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                this.adapter = adapter
            }
            itemView.etSearch.setHint(R.string.search_district_hint)
            itemView.etSearch.onTextChange { text ->
                if (text.isEmpty()) {
                    adapter.setData(addresses)
                } else {
                    adapter.setData(addresses
                        ?.filter { it.name.th.contains(text) ||  it.name.en.contains(text, true) })
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class PostalCodeChooserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(addresses: List<AddressItem>?) {
            // Works like the district tap, but sets postalCode on the stored object or on a new
            // one.
            val adapter = AddressAdapter { addressItem ->
                addressChooserListener.onPostalCodeClick(selectedAddress?.apply { postalCode = addressItem }
                    ?: SelectedAddress(postalCode = addressItem))
            }
            adapter.setData(addresses)
            adapter.notifyDataSetChanged()
            itemView.rvItems.run {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                this.adapter = adapter
            }
            itemView.etSearch.setHint(R.string.search_postal_code_hint)
            // Each change filters the full bound list again, not the last result, so deleting
            // characters widens the results.
            itemView.etSearch.onTextChange { text ->
                if (text.isEmpty()) {
                    adapter.setData(addresses)
                } else {
                    adapter.setData(addresses
                        ?.filter { it.name.th.contains(text) ||  it.name.en.contains(text, true) })
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class BlankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() { }
    }

    // The host implements this, and each callback receives the address built up so far.
    interface AddressChooserListener {
        fun onProvinceClick(selectedAddress: SelectedAddress)
        fun onDistrictClick(selectedAddress: SelectedAddress)
        fun onPostalCodeClick(selectedAddress: SelectedAddress)
    }
}
