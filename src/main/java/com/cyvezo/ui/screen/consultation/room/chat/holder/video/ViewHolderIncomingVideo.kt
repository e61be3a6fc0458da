/*
 * Shows a video message from the doctor: bind lets the base holder run, loads the doctor's photo
 * into the avatar and labels the row by whether its attachment URL exists yet. There is no read
 * view, so provideReadView returns null.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.video

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.loadFit
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderIncomingVideo(view: View, private val doctor: DoctorDetailsDTO) :
    ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)

        itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).loadFit(doctor.photo)

        // A null, empty or whitespace-only attachmentUrl shows the uploading text, and any other
        // value shows the play label.
        itemView.findViewById<TextView>(R.id.tvSeeLater).setText(
            if (item.attachmentUrl.isNullOrBlank()) R.string.uploading else R.string.play_video
        )
    }

    override fun provideAvatarView(): CircleImageView {
        return itemView.findViewById(R.id.ivDoctorAvatar)
    }

    override fun provideDateView(): TextView {
        return itemView.findViewById(R.id.tvDate)
    }

    override fun provideReadView(): Nothing? {
        return null
    }
}
