/*
 * Shows payment channels in a RecyclerView and keeps one selection in sync with the shared
 * selectedPaymentChannel LiveData. Each row's layout comes from the channel's type string: card,
 * top-up or insurance, with an empty row for any other type. Every typed row holder gets the same
 * selection lambda. When a row is tapped, the lambda logs the previous and new choice, walks the
 * list posting a true or false selected flag to each channel, publishes the match, redraws, and
 * calls onSelectPaymentChannel. setData and addData supply the list.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderEmptyBinding
import com.cyvezo.databinding.ViewholderPaymentChannelCardBinding
import com.cyvezo.databinding.ViewholderPaymentChannelInsuranceBinding
import com.cyvezo.databinding.ViewholderPaymentChannelTopupBinding
import com.cyvezo.ui.screen.store.adapter.viewholder.EmptyViewHolder
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderPaymentChannelCard
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderPaymentChannelInsurance
import com.cyvezo.ui.screen.store.adapter.viewholder.ViewHolderPaymentChannelTopUp
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.ui.dialog.PaymentAnalyticLogHandler

/**
 * Callers observe selectedPaymentChannel for the chosen channel, and onSelectPaymentChannel fires
 * after each tap has been handled.
 */
class PaymentChannelsAdapter(
    private val selectedPaymentChannel: MutableLiveData<PaymentChannelDetail>,
    private val lifecycleOwner: LifecycleOwner,
    private val onSelectPaymentChannel: (() -> Unit),
    private val source: String,
    private val analyticLogHandler: PaymentAnalyticLogHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    BiddableAdapter<PaymentChannelDetail> {

    /**
     * onCreateViewHolder and getItemViewType both use these codes, so a value changed here must
     * still match between the two.
     */
    companion object {
        const val VIEW_TYPE_CARD = 0
        const val VIEW_TYPE_TOP_UP = 1
        const val VIEW_TYPE_INSURANCE = 2
        const val VIEW_TYPE_UNKNOWN = 9
    }

    private var paymentChannels: ArrayList<PaymentChannelDetail> = arrayListOf()

    /**
     * The previous selection is the last channel whose isSelected is already true, read before any
     * postValue in this call is delivered, so it reflects the state before this tap. If several
     * channels match the tapped one, each is posted in turn, and LiveData delivers only the last
     * posted value, so the later match in list order is what selectedPaymentChannel ends up
     * holding.
     */
    private var onPaymentChannelSelected: (PaymentChannelDetail) -> Unit = {
        analyticLogHandler.selectPaymentMethod(
            paymentChannels.lastOrNull { it.isSelected.value == true },
            it,
            source
        )
        for (channel in paymentChannels) {
            // postValue delivers on the main thread after this loop returns, so isSelected and
            // selectedPaymentChannel change after notifyDataSetChanged below has been called.
            channel.apply {
                // Cards are matched by their last four digits, other channels by id
                if (channelType == "CARD") {
                    // Only a tapped card can match; when neither card has cardMeta, null equals
                    // null here and the card counts as a match.
                    if (it.channelType == "CARD" && this.cardMeta?.last4Digits == it.cardMeta?.last4Digits) {
                        isSelected.postValue(true)
                        selectedPaymentChannel.postValue(channel)
                    } else {
                        // Every card that does not match is cleared, which drops the previous card
                        // selection.
                        channel.isSelected.postValue(false)
                    }
                } else if (channelId == it.channelId) {
                    isSelected.postValue(true)
                    selectedPaymentChannel.postValue(channel)
                } else {
                    // Every non-card channel with a different id is cleared, so a selection made
                    // earlier on another channel type is removed.
                    channel.isSelected.postValue(false)
                }
            }
        }
        notifyDataSetChanged()
        onSelectPaymentChannel.invoke()
    }

    /**
     * All three typed holders share onPaymentChannelSelected and lifecycleOwner. An unknown code
     * and any other value both produce an unbound EmptyViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CARD -> {
                val bindingView: ViewholderPaymentChannelCardBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.viewholder_payment_channel_card, parent, false
                )
                ViewHolderPaymentChannelCard(
                    bindingView,
                    onPaymentChannelSelected,
                    lifecycleOwner
                )
            }
            VIEW_TYPE_TOP_UP -> {
                val bindingView: ViewholderPaymentChannelTopupBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.viewholder_payment_channel_topup, parent, false
                )
                ViewHolderPaymentChannelTopUp(
                    bindingView,
                    onPaymentChannelSelected,
                    lifecycleOwner
                )
            }
            VIEW_TYPE_INSURANCE -> {
                val bindingView: ViewholderPaymentChannelInsuranceBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.viewholder_payment_channel_insurance, parent,
                        false
                    )
                ViewHolderPaymentChannelInsurance(
                    bindingView,
                    onPaymentChannelSelected,
                    lifecycleOwner
                )
            }
            VIEW_TYPE_UNKNOWN -> {
                val binding: ViewholderEmptyBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.viewholder_empty, parent, false
                )
                EmptyViewHolder(binding)
            }
            else -> {
                val binding: ViewholderEmptyBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.viewholder_empty, parent, false
                )
                EmptyViewHolder(binding)
            }
        }
    }

    /**
     * Each typed holder gets the channel at its position, and EmptyViewHolder falls through
     * without binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderPaymentChannelCard) {
            holder.bind(paymentChannels[position])
        } else if (holder is ViewHolderPaymentChannelTopUp) {
            holder.bind(paymentChannels[position])
        } else if (holder is ViewHolderPaymentChannelInsurance) {
            holder.bind(paymentChannels[position])
        }
    }

    /**
     * The match is exact and case-sensitive. "TOPUP" gives 1 and "INSURANCE" gives 2, while
     * "topup" or any other string gives 9 and is shown as an empty row.
     */
    override fun getItemViewType(position: Int) = paymentChannels[position].channelType.let {
        when (it) {
            "CARD" -> VIEW_TYPE_CARD
            "TOPUP" -> VIEW_TYPE_TOP_UP
            "INSURANCE" -> VIEW_TYPE_INSURANCE
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun getItemCount() = paymentChannels.size

    /**
     * A null list is ignored and the current one kept. Otherwise the adapter holds the caller's
     * own ArrayList, so later addData calls append into that same instance.
     */
    override fun setData(items: ArrayList<PaymentChannelDetail>?) {
        if( items == null ) return
        paymentChannels = items
        notifyDataSetChanged()
    }

    /**
     * Appends to the current list and redraws everything. A null list is ignored.
     */
    override fun addData(items: ArrayList<PaymentChannelDetail>?) {
        if( items == null ) return
        paymentChannels.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Appends one channel and redraws everything. A null item is ignored.
     */
    override fun addData(item: PaymentChannelDetail?) {
        if( item == null ) return
        paymentChannels.add(item)
        notifyDataSetChanged()
    }
}
