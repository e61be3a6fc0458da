/*
 * Shows a video message the user sent, with date and read views but no avatar; bind runs the base
 * holder first, then sets the video label.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.video

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter

class ViewHolderOutgoingVideo(view: View) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)

        // Same rule as the incoming video row: a null or blank attachmentUrl means uploading,
        // otherwise play.
        itemView.findViewById<TextView>(R.id.tvSeeLater).setText(
            if (item.attachmentUrl.isNullOrBlank()) R.string.uploading else R.string.play_video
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
