/*
 * Renders a file message received from the doctor. After super.bind it loads the doctor's photo
 * into the avatar and puts the attachment URL in the file name label, or the uploading text while
 * there is none. The avatar and date views are given to the base holder, with no read view.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.file

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.loadFit
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The doctor comes from the constructor, not the message, so every row this holder binds shows
 * that doctor's photo.
 */
class ViewHolderIncomingFile(view: View,
                             private val doctor: DoctorDetailsDTO
) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)
        with(itemView) {
            itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).loadFit(doctor.photo)
        }

        // Both null and blank URLs, such as "" or " ", count as still uploading.
        if(item.attachmentUrl.isNullOrBlank()) {
            itemView.findViewById<TextView>(R.id.tvFileName).setText(R.string.uploading)
        } else {
            itemView.findViewById<TextView>(R.id.tvFileName).text = item.attachmentUrl
        }
    }

    override fun provideAvatarView() = itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar)
    override fun provideDateView() = itemView.findViewById<TextView>(R.id.tvDate)
    /**
     * Incoming rows have no read receipt view.
     */
    override fun provideReadView() = null
}
