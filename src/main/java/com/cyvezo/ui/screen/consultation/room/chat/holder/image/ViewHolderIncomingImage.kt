/*
 * Renders an image message received from the doctor. After super.bind it loads the doctor's photo
 * into the avatar and the attachment URL into the rounded preview, with the system gallery icon as
 * a placeholder. With no URL the preview shows that icon directly. The avatar and date views are
 * given to the base holder, with no read view.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.image

import android.view.View
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.loadFit
import com.makeramen.roundedimageview.RoundedImageView
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderIncomingImage(view: View,
                              private val doctor: DoctorDetailsDTO
) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)
        with (itemView) {
            itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).loadFit(doctor.photo)
            // Only null is tested here, so an empty or blank URL is still passed to load.
            if (item.attachmentUrl != null) {
                // The RequestOptions block sets the gallery icon as the placeholder shown while
                // the image loads.
                itemView.findViewById<RoundedImageView>(R.id.ivPreview).load(
                    item.attachmentUrl!!, block = {
                        RequestOptions()
                            .placeholder(
                                android.R.drawable.ic_menu_gallery
                            )
                    }
                )
            } else {
                // With no URL yet, the gallery icon is set directly, so a reused row never keeps
                // another message's picture.
                itemView.findViewById<RoundedImageView>(R.id.ivPreview).load(
                    android.R.drawable.ic_menu_gallery
                )
            }
        }
    }

    override fun provideAvatarView() = itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar)
    override fun provideDateView() = itemView.findViewById<TextView>(R.id.tvDate)
    override fun provideReadView() = null
}
