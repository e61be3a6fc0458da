/*
 * Shows a message received from the doctor as a text row: bind lets the base holder run first,
 * then fills in the message text and the doctor's avatar.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.text

import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.loadFit
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderIncomingText(view: View, private val doctor: DoctorDetailsDTO) :
    ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)

        itemView.findViewById<TextView>(R.id.tvMessageIncoming).text = item.text
        // The photo comes from the doctor given at construction, not from the message, so every
        // row built with that doctor shows the same avatar.
        itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).loadFit(doctor.photo)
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
