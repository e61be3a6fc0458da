/*
 * Binds the user's outgoing text bubble. A TEXT message sets the bubble text, and the padding is
 * reset on every bind. The sending icon stays shown until the message status is ECHO. No avatar,
 * date or read view is given to the base holder.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.holder.text

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageStatus
import com.cyvezo.pharmacistchat.model.phamacist.ChatMessageType
import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.PharmacistChatAdapter
import com.cyvezo.util.ext.toDp

class ViewHolderOutgoingText(view: View) : PharmacistChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PharmacistChatData, position: Int) {
        super.bind(item, position)
        with(itemView.findViewById<TextView>(R.id.tvMessageOutgoing)){
            when(item.messageType){
                ChatMessageType.TEXT.value -> text = (item.message) as? String ?: ""
            }
            // this@with is the TextView, so its context drives toDp. Horizontal 16f and vertical
            // 9f are converted, and the toInt call drops any fraction.
            with(this@with.context){
                setPadding(
                    toDp(16f).toInt(),
                    toDp(9f).toInt(),
                    toDp(16f).toInt(),
                    toDp(9f).toInt()
                )
            }
        }
        // Any status other than ECHO keeps the sending icon visible. ECHO hides it with GONE,
        // which also frees its layout space.
        itemView.findViewById<ImageView>(R.id.ivSending).visibility = if(item.status != ChatMessageStatus.ECHO) View.VISIBLE else View.GONE
    }

    override fun provideAvatarView() = null

    override fun provideDateView() = null

    override fun provideReadView() = null
}
