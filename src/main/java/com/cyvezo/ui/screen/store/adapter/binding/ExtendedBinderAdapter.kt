/*
 * Data-binding adapters for store layouts: they attach adapters and lists to RecyclerViews, load
 * images through GlideUtil, hook up swipe-to-refresh, and turn prices, delivery fees and payment
 * channels into display text. A list reaches a RecyclerView only when its adapter implements
 * BiddableAdapter. Images load only for a non-empty URL or a known resource. Prices are rounded to
 * whole numbers and grouped in the default locale.
 */
package com.cyvezo.ui.screen.store.adapter.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvezo.R
import com.cyvezo.ui.screen.store.adapter.BiddableAdapter
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.utils.GlideUtil
import kotlin.math.roundToInt

@BindingAdapter("adapter")
fun RecyclerView.adapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
    this.adapter = adapter
}

@BindingAdapter("imageUrl")
fun ImageView.loadImage(url: String?) {
    // A null or empty URL skips loading, so the view keeps whatever image it already had.
    if (!url.isNullOrEmpty()) {
        GlideUtil.load(this.context, url, this, null, null)
    }
}

@BindingAdapter("imageRoundedUrl")
fun ImageView.loadRoundedImage(url: String?) {
    if (!url.isNullOrEmpty()) {
        GlideUtil.loadRounded(
            this.context,
            url,
            this,
            null,
            ContextCompat.getDrawable(this.context, R.drawable.view_placeholder)
        )
    }
}

@BindingAdapter("imageSmallRoundedUrl")
fun ImageView.loadSmallRoundedImage(url: String?) {
    if (!url.isNullOrEmpty()) {
        GlideUtil.loadRounded(
            this.context,
            url,
            this,
            null,
            ContextCompat.getDrawable(this.context, R.drawable.view_placeholder),
            8
        )
    }
}

@BindingAdapter("imageSmallRoundedDrawableId")
fun ImageView.loadSmallRoundedImage(drawableId: Int?) {
    drawableId?.let {
        // Null and 0, which names no resource, are both skipped.
        if (drawableId != 0) {
            GlideUtil.loadRounded(
                this.context,
                drawableId,
                this,
                null,
                ContextCompat.getDrawable(this.context, R.drawable.view_placeholder),
                8
            )
        }
    }
}

@BindingAdapter("data")
fun <T> RecyclerView.data(data: MutableLiveData<ArrayList<T>>?) {
    if (this.adapter is BiddableAdapter<*>) {
        (this.adapter as BiddableAdapter<T>).setData(data?.value)
    }
}

@BindingAdapter("staticData")
fun <T> RecyclerView.data(data: ArrayList<T>) {
    if (this.adapter is BiddableAdapter<*>) {
        (this.adapter as BiddableAdapter<T>).setData(data)
    }
}

@BindingAdapter("onRefresh")
fun SwipeRefreshLayout.onRefresh(refreshListener: () -> Unit) {
    this.setOnRefreshListener {
        refreshListener.invoke()
    }
}

@BindingAdapter("price")
fun TextView.price(price: Float?) {
    // The exact value -1000000f gives empty text; otherwise null counts as 0 and the value is
    // rounded, so 1234.6f becomes "฿ 1,235" in a comma-grouping locale.
    this.text = if (price == -1000000f) {
        ""
    } else {
        "฿ ${"%,d".format(price?.roundToInt() ?: 0)}"
    }
}

@BindingAdapter("price")
fun TextView.price(price: Int?) {
    this.text = "฿ ${"%,d".format(price ?: 0)}"
}

@BindingAdapter("priceNoUnit")
fun TextView.priceNoUnit(price: Float?) {
    this.text = "%,d".format((price ?: 0f).roundToInt())
}

@BindingAdapter("minusPriceNoUnit")
fun TextView.minusPriceNoUnit(price: Float?) {
    this.text = "-%,d".format(price?.roundToInt() ?: 0)
}

@BindingAdapter(requireAll = true, value = ["deliveryName", "deliveryFee"])
fun TextView.delivery(deliveryName: String?, deliveryFee: Float?) {
    // Only a null name with a fee of exactly 0 gives "-"; a null name with a null fee gives "-
    // (฿0)", and "Express" with 49.5f gives "Express (฿50)".
    this.text = if (deliveryName == null && deliveryFee == 0f) {
        "-"
    } else {
        "${deliveryName ?: "-"} (฿${"%,d".format((deliveryFee ?: 0f).roundToInt())})"
    }
}

@BindingAdapter("paymentChannel")
fun TextView.paymentChannel(paymentChannel: PaymentChannelDetail?) {
    this.text = if (paymentChannel == null) {
        this.context.getString(R.string.select)
    } else {
        // Card channels show the card prefix string and the last four digits; insurance and top-up
        // channels show channelName as is, and any other type falls back to the unknown string
        // when the name is null.
        when (paymentChannel.channelType) {
            "INSURANCE" -> paymentChannel.channelName
            "CARD" -> "${this.context.getString(R.string.payment_channel_card_prefix)} ${paymentChannel.cardMeta?.last4Digits}"
            "TOPUP" -> paymentChannel.channelName
            else -> paymentChannel.channelName ?: this.context.getString(R.string.unknown)
        }
    }
}

@BindingAdapter("cardNetwork")
fun ImageView.cardNetwork(cardNetwork: String?) {
    // Only these three network names map to an icon; any other value, including null, leaves the
    // image untouched.
    val resId = when (cardNetwork) {
        "MASTERCARD" -> R.drawable.ic_new_mastercard
        "VISA" -> R.drawable.ic_new_visa
        "JCB" -> R.drawable.ic_new_jcb
        else -> null
    }
    if (resId != null) {
        GlideUtil.load(
            this.context,
            resId,
            this,
            null,
            ContextCompat.getDrawable(this.context, R.drawable.view_placeholder)
        )
    }
}
