/*
 * Shows payment channels in a RecyclerView, picking a row layout from each channel's channelType
 * string. getItemViewType maps the type to a companion constant, onCreateViewHolder inflates the
 * matching data-binding layout and builds the holder with the click callbacks, and
 * onBindViewHolder hands it the channel at that position. Card, top-up and insurance holders all
 * report a tap through onPaymentChannelClicked; only top-up holders also get the top-up callback.
 * The list arrives through the BiddableAdapter methods, each ending in notifyDataSetChanged, so
 * every row is rebuilt.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderAvailableChannelCardBinding
import com.cyvezo.databinding.ViewholderAvailableChannelInsuranceBinding
import com.cyvezo.databinding.ViewholderAvailableChannelTopupBinding
import com.cyvezo.databinding.ViewholderEmptyBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.EmptyViewHolder
import com.cyvezo.ui.screen.store.adapter.viewholder.available.channel.ViewHolderAvailableChannelCard
import com.cyvezo.ui.screen.store.adapter.viewholder.available.channel.ViewHolderAvailableChannelInsurance
import com.cyvezo.ui.screen.store.adapter.viewholder.available.channel.ViewHolderAvailableChannelTopUp
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import timber.log.Timber

class AvailablePaymentChannelsAdapter(private val onPaymentChannelClicked: (PaymentChannelDetail) -> Unit,
                                      private val onTopUpClicked: (ArrayList<PaymentChannelDetail>?, PaymentChannelDetail) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BiddableAdapter<PaymentChannelDetail> {

    /**
     * Backing list for every position; setData stores the caller's list itself, so later addData
     * calls append to that same list object.
     */
    private var availablePaymentChannels: ArrayList<PaymentChannelDetail> = arrayListOf()

    /**
     * View type ids returned by getItemViewType; any id other than 0, 1 or 2 falls to the else
     * branch and gets an empty row.
     */
    companion object {
        const val TYPE_CARD = 0
        const val TYPE_TOP_UP = 1
        const val TYPE_INSURANCE = 2
        const val TYPE_UNKNOWN = 9
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CARD -> {
                val binding: ViewholderAvailableChannelCardBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.viewholder_available_channel_card,
                        parent,
                        false
                )
                ViewHolderAvailableChannelCard(binding, onPaymentChannelClicked)
            }

            TYPE_TOP_UP -> {
                val binding: ViewholderAvailableChannelTopupBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.viewholder_available_channel_topup,
                        parent,
                        false
                )
                // The top-up callback reads the adapter's current list when it is invoked, so it
                // receives every channel alongside the one tapped.
                ViewHolderAvailableChannelTopUp(binding, onPaymentChannelClicked,
                        { _, channel -> onTopUpClicked(availablePaymentChannels, channel) }, availablePaymentChannels)
            }

            TYPE_INSURANCE -> {
                val binding: ViewholderAvailableChannelInsuranceBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.viewholder_available_channel_insurance,
                        parent,
                        false
                )
                ViewHolderAvailableChannelInsurance(binding, onPaymentChannelClicked)
            }
            else -> {
                // Unknown channel types still need a holder, so an empty layout is inflated;
                // onBindViewHolder binds nothing to it.
                val binding: ViewholderEmptyBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.viewholder_empty,
                        parent,
                        false
                )
                EmptyViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        return availablePaymentChannels.size
    }

    /**
     * Binds by holder class rather than by view type; an EmptyViewHolder matches none of the
     * checks and is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderAvailableChannelCard) {
            holder.bind(availablePaymentChannels[position])
            return
        }

        if (holder is ViewHolderAvailableChannelTopUp) {
            holder.bind(availablePaymentChannels[position])
            return
        }

        if (holder is ViewHolderAvailableChannelInsurance) {
            holder.bind(availablePaymentChannels[position])
            return
        }
    }

    /**
     * The match is exact and case-sensitive: "TOPUP" gives TYPE_TOP_UP (1), while "topup" or
     * "TOP_UP" gives TYPE_UNKNOWN (9) and so an empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (availablePaymentChannels[position].channelType) {
            "CARD" -> {
                TYPE_CARD
            }
            "TOPUP" -> {
                TYPE_TOP_UP
            }
            "INSURANCE" -> {
                TYPE_INSURANCE
            }
            else -> {
                TYPE_UNKNOWN
            }
        }
    }

    /**
     * Logs the incoming list, then replaces the current one; a null argument returns early and
     * keeps the previous list and rows.
     */
    override fun setData(items: ArrayList<PaymentChannelDetail>?) {
        Timber.d("setData $items")

        items ?: return
        this.availablePaymentChannels = items

        notifyDataSetChanged()
    }

    /**
     * Appends to the current list; null adds nothing and skips the refresh.
     */
    override fun addData(items: ArrayList<PaymentChannelDetail>?) {
        items ?: return
        this.availablePaymentChannels.addAll(items)

        notifyDataSetChanged()
    }

    /**
     * Single-item form of the same rule: null is ignored, otherwise the item goes at the end and
     * all rows refresh.
     */
    override fun addData(item: PaymentChannelDetail?) {
        item ?: return
        this.availablePaymentChannels.add(item)

        notifyDataSetChanged()
    }
}
