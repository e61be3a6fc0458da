/*
 * Shows a message the user sent as a text row: after the base holder binds, it hides the sending
 * indicator, sets the text and resets the bubble padding. It exposes date and read views but no
 * avatar.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.text

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.toDp

class ViewHolderOutgoingText(view: View) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)

        // Set to GONE on each bind so a reused row does not carry the indicator over from an
        // earlier message.
        itemView.findViewById<ImageView>(R.id.ivSending).visibility = View.GONE
        val tvMessageOutgoing = itemView.findViewById<TextView>(R.id.tvMessageOutgoing)
        tvMessageOutgoing.text = item.text
        val context = itemView.context
        // The 16 horizontal and 9 vertical values go through toDp, then toInt truncates any
        // fraction.
        tvMessageOutgoing.setPadding(
            context.toDp(16f).toInt(), context.toDp(9f).toInt(), context.toDp(16f).toInt(), context.toDp(9f).toInt()
        )
    }

    override fun provideDateView(): TextView {
        return itemView.findViewById(R.id.tvDate)
    }

    override fun provideReadView(): TextView {
        return itemView.findViewById(R.id.tvRead)
    }

    override fun provideAvatarView(): Nothing? {
        return null
    }

}
