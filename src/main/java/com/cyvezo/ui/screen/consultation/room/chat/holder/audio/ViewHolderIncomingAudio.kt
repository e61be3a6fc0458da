/*
 * Binds an incoming audio message. It shows the doctor's photo, then either an uploading label or
 * the clip's duration in minutes and seconds. The duration is read asynchronously from the
 * attachment URL. The TextView's tag records which URL the time view currently belongs to, so
 * results for a recycled row are discarded. The download and playback callbacks only swap the play
 * button icon, except setDownloaded, which also rereads the duration.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.audio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.MINS_SECONDS
import com.cyvezo.util.ext.durationAudio
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.toDateText
import de.hdodenhof.circleimageview.CircleImageView

class ViewHolderIncomingAudio(
    view: View,
    private val doctor: DoctorDetailsDTO
) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)

        itemView.findViewById<CircleImageView>(R.id.ivDoctorAvatar).loadFit(doctor.photo)

        // A null URL means the file is still uploading. The tag is cleared so that a pending
        // duration lookup from an earlier binding cannot overwrite the label.
        if (item.attachmentUrl == null) {
            itemView.findViewById<TextView>(R.id.tvTime).setText(R.string.uploading)
            itemView.findViewById<TextView>(R.id.tvTime).tag = null
        } else {
            item.attachmentUrl?.let { sourceUrl ->
                val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
                // Clearing the text stops the previous item's duration from showing while the new
                // lookup runs.
                tvTime.text = null
                tvTime.tag = sourceUrl
                // If this holder is bound to URL A and then rebound to URL B before A's duration
                // arrives, the tag reads B, so A's result is skipped.
                sourceUrl.durationAudio { duration ->
                    if (tvTime.tag == sourceUrl) {
                        tvTime.text = duration?.toDateText { formatter = MINS_SECONDS }
                    }
                }
            }
        }
    }

    override fun provideReadView(): Nothing? = null

    override fun provideAvatarView(): CircleImageView = itemView.findViewById(R.id.ivDoctorAvatar)

    override fun provideDateView(): TextView = itemView.findViewById(R.id.tvDate)

    /**
     * The progress value is ignored; only the icon changes.
     */
    override fun setDownloading(progress: Int) {
        itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_cloud_download_black_40dp)
    }

    override fun setDownloaded() {
        itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play_circle_filled_black_40dp)
        // Does nothing if there is no current item or URL. Unlike bind, it writes the duration
        // without checking the tag.
        item?.attachmentUrl?.let { sourceUrl ->
            sourceUrl.durationAudio { duration ->
                itemView.findViewById<TextView>(R.id.tvTime).text = duration?.toDateText { formatter = MINS_SECONDS }
            }
        }
    }

    override fun setPlaying() {
        itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_pause_circle_filled_black_40dp)
    }

    /**
     * Restores the same play icon as setDownloaded but leaves the time text unchanged.
     */
    override fun setFinished() {
        itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play_circle_filled_black_40dp)
    }
}
