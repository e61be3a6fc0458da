/*
 * Renders a file message the user sent: the file name label shows the attachment URL, or the
 * uploading text until it has one. The date and read views are given to the base holder, and there
 * is no avatar.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.file

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter

class ViewHolderOutgoingFile(view: View) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)
        with(itemView) {
            // Blank counts as uploading too, unlike the audio and image holders, which test only
            // for null.
            if(item.attachmentUrl.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.tvFileName).setText(R.string.uploading)
            } else {
                itemView.findViewById<TextView>(R.id.tvFileName).text = item.attachmentUrl
            }
        }
    }

    override fun provideDateView() = itemView.findViewById<TextView>(R.id.tvDate)
    override fun provideReadView() = itemView.findViewById<TextView>(R.id.tvRead)
    override fun provideAvatarView() = null
}
