/*
 * Renders a chat event row. When the item's message type equals the TEXT value, the message is
 * parsed as HTML and shown in tvMessageEvent; any other type leaves the view unchanged.
 */
package com.cyvezo.services.freechat.adapter.vh

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.freechat.chat.model.phamacist.ChatMessageType
import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData

class ChatEventViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: PharmacistChatData) {

        when (item.messageType) {
            ChatMessageType.TEXT.value -> {
                // A message that is not a String becomes an empty string, so the row shows
                // nothing.
                val message = item.message as? String ?: ""
                itemView.apply {
                    val tvMessageEvent = findViewById<TextView>(R.id.tvMessageEvent)
                    tvMessageEvent.text = setTextHTML(message)
                }
            }
        }

    }

    fun setTextHTML(html: String): Spanned {
        // API 24 and later take an explicit mode flag, while older releases only have the
        // one-argument overload, which is why the deprecation warning is suppressed.
        val result: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
        return result
    }
}
