/*
 * Shows an incoming pharmacist text message with the sender's avatar. It also offers the same
 * neighbour-based avatar visibility pass as the other incoming holders.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.freechat.chat.model.ChatPayload
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageOwnerType
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.showOrHide

import de.hdodenhof.circleimageview.CircleImageView

class ChatIncomingTextViewHolder(val view: View) :
    RecyclerView.ViewHolder(view) {

    fun bind(item: PharmacistChatData, avatar: String) {
        itemView.apply {
            if (item.messageType == ChatMessageType.TEXT.value) {
                // For TEXT messages the payload must be a ChatPayload.TextPayload; any other
                // payload type makes this cast throw.
                val data = (item.message as ChatPayload.TextPayload).value
                findViewById<TextView>(R.id.tvMessageIncoming).text = data
            }
            // The avatar falls back to the app logo when the URL is empty. For non-TEXT types the
            // text view keeps whatever it showed before, but the avatar is still reloaded.
            if (avatar.isEmpty()) {
                findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(R.drawable.ic_app_logo_90dp)
            } else {
                findViewById<CircleImageView>(R.id.ivDoctorAvatar).load(avatar)
            }
        }

    }

    /**
     * Uses the same rule as the other holders. The given holder's avatar gets showOrHide(false)
     * only when the current and next items are both from PHARMACIST, and true otherwise, including
     * when the next item is null. Holders of other types are left untouched.
     */
    fun updateNeighbourViewItem(
        currentItem: PharmacistChatData?,
        nextItem: PharmacistChatData?,
        holder: RecyclerView.ViewHolder
    ) {
        if (currentItem == null) return
        when (holder) {
            is ChatIncomingTextViewHolder, is ChatIncomingProductViewHolder, is ChatProductAddToCartHolder, is ChatProductRemoveFromCartHolder -> {
                if (currentItem.ownerType == ChatMessageOwnerType.PHARMACIST && nextItem?.ownerType == ChatMessageOwnerType.PHARMACIST)
                    holder.itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).showOrHide(
                        false
                    )
                else
                    holder.itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).showOrHide(true)
            }
        }
    }
}
