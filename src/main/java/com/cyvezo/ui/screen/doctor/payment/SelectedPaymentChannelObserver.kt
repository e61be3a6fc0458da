/*
 * Reflects the selected payment channel in three views: the channel label, the container border
 * and the confirm button. A null selection shows the select prompt, an error border and a disabled
 * button. Any selection shows its label and the normal border, and it enables confirming.
 */
package com.cyvezo.ui.screen.doctor.payment

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyvezo.R
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

/**
 * Observes selected payment channel and updates UI accordingly
 */
internal class SelectedPaymentChannelObserver(
    private val fragment: ConfirmPaymentFragment
) : (PaymentChannelDetail?) -> Unit {
    override fun invoke(selectedChannel: PaymentChannelDetail?) {
        // A CARD label joins the card prefix string with the last four digits, as in "<prefix>
        // 1234". Any type other than TOPUP, CARD or INSURANCE shows the unknown text.
        fragment.requireView().findViewById<TextView>(R.id.tvPaymentChannel).text =
            when (selectedChannel) {
                null -> fragment.context?.getString(R.string.select)
                else -> when (selectedChannel.channelType) {
                    "TOPUP" -> selectedChannel.channelName
                    "CARD" -> "${fragment.context?.getString(R.string.payment_channel_card_prefix)} ${selectedChannel.cardMeta?.last4Digits}"
                    "INSURANCE" -> selectedChannel.channelName
                    else -> fragment.getString(R.string.unknown)
                }
            }

        // This step is skipped while the fragment has no context, so the previous border stays in
        // place.
        fragment.context?.let { context ->
            fragment.requireView().findViewById<LinearLayout>(R.id.paymentChannelContainer).background =
                ContextCompat.getDrawable(
                    context,
                    if (selectedChannel != null) R.drawable.card_background_common_border else R.drawable.card_background_common_border_error
                )
        }

        fragment.requireView().findViewById<Button>(R.id.btnConfirm).isEnabled =
            selectedChannel != null
    }
}
