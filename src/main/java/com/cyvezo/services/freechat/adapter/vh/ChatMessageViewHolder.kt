/*
 * Shows a plain text chat message in tvMessage when the item's type equals the TEXT value; any
 * other type leaves the view as it was.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData

class ChatMessageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: PharmacistChatData) {

        when (item.messageType) {
            ChatMessageType.TEXT.value -> {
                // Only a String payload is shown; anything else, including null, gives an empty
                // text.
                val message = item.message as? String ?: ""
                itemView.apply {
                    val tvMessage = findViewById<TextView>(R.id.tvMessage)
                    tvMessage.text = message
                }
            }
        }

    }


}
