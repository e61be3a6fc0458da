/*
 * Renders a message sent by the user. The text goes into tvMessageOutgoing, fixed padding is
 * applied, and a sending indicator stays visible until the message's status is ECHO.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.freechat.chat.model.ChatPayload
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageStatus
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData
import com.cyvezo.util.ext.toDp

class ChatOutgoingTextViewHolder(val view: View) :
    RecyclerView.ViewHolder(view) {

    fun bind(item: PharmacistChatData) {
        itemView.apply {
            val tvMessageOutgoing = findViewById<TextView>(R.id.tvMessageOutgoing)
            when (item.messageType) {

                ChatMessageType.TEXT.value -> {
                    // The TEXT payload must be a ChatPayload.TextPayload, or the cast throws.
                    tvMessageOutgoing.text = (item.message as ChatPayload.TextPayload).value
                }
            }
            // Padding is set on every bind: 16 horizontally and 9 vertically, each run through
            // context.toDp and truncated to Int.
            tvMessageOutgoing.setPadding(
                (context.toDp(
                    16f
                )).toInt(), (context.toDp(
                    9f
                )).toInt(), (context.toDp(
                    16f
                )).toInt(), (context.toDp(
                    9f
                )).toInt()
            )
            val ivSending = findViewById<ImageView>(R.id.ivSending)
            // Any status other than ECHO keeps the indicator visible. GONE, unlike INVISIBLE, also
            // frees the space it took up.
            ivSending.visibility =
                if (item.status != ChatMessageStatus.ECHO) View.VISIBLE else View.GONE

        }
    }
}
