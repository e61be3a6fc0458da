/*
 * Renders an image message the user sent: the rounded preview loads the attachment URL with the
 * system gallery icon as its placeholder, or shows that icon alone while there is no URL. The date
 * and read views are given to the base holder, and there is no avatar.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.image

import android.view.View
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.load
import com.makeramen.roundedimageview.RoundedImageView

class ViewHolderOutgoingImage(view: View
) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)
        with (itemView) {
            // Only null is tested, so an empty URL still goes to load.
            if (item.attachmentUrl != null) {
                itemView.findViewById<RoundedImageView>(R.id.ivPreview).load(
                    item.attachmentUrl!!, block = {
                        RequestOptions()
                            .placeholder(
                                android.R.drawable.ic_menu_gallery
                            )
                    }
                )
            } else {
                // Setting the icon in this branch replaces any image left from an earlier binding
                // of this reused row.
                itemView.findViewById<RoundedImageView>(R.id.ivPreview).load(
                    android.R.drawable.ic_menu_gallery
                )
            }
        }
    }

    override fun provideDateView() = itemView.findViewById<TextView>(R.id.tvDate)
    override fun provideReadView() = itemView.findViewById<TextView>(R.id.tvRead)
    override fun provideAvatarView() = null
}
