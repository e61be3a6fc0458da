/*
 * Renders an outgoing voice message row: while the message has no attachment URL the time label
 * shows the uploading text, and once it has one the label shows the audio length from
 * durationAudio. The label's tag holds the URL being measured, so a length that arrives for an
 * earlier binding of a reused row is dropped. The state hooks swap the play button icon between
 * download, play and pause. Date and read views are given to the base holder, and there is no
 * avatar.
 */
package com.cyvezo.ui.screen.consultation.room.chat.holder.audio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.ui.screen.consultation.room.chat.ChatAdapter
import com.cyvezo.util.ext.MINS_SECONDS
import com.cyvezo.util.ext.durationAudio
import com.cyvezo.util.ext.toDateText

class ViewHolderOutgoingAudio(view: View
) : ChatAdapter.MessageViewHolder(view) {

    override fun bind(item: PubNubMessage, position: Int) {
        super.bind(item, position)
        with(itemView) {
            // A null URL means there is nothing to measure yet, and clearing the tag makes any
            // pending length callback from an earlier binding fail its check, so "uploading"
            // stays.
            if (item.attachmentUrl == null) {
                findViewById<TextView>(R.id.tvTime).setText(R.string.uploading)
                findViewById<TextView>(R.id.tvTime).tag = null
            } else {
                item.attachmentUrl?.let { url ->
                    val tvTime = findViewById<TextView>(R.id.tvTime)
                    // Clearing the text stops a reused row from showing another message's length
                    // while this one is worked out.
                    tvTime.text = null
                    tvTime.tag = url
                    url.durationAudio {
                        // Suppose the row is bound to URL A and then rebound to B before A's
                        // length arrives: the tag is now B, so A's result is ignored.
                        if (tvTime.tag == url) {
                            // A null length leaves the label empty; otherwise it is formatted as
                            // minutes and seconds.
                            tvTime.text = it?.toDateText { formatter = MINS_SECONDS }
                        }
                    }
                }
            }
        }
    }

    override fun setDownloading(progress: Int) {
        with(itemView) {
            itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_cloud_download_white_40dp)
        }
    }

    override fun setDownloaded() {
        with(itemView) {
            itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play_circle_filled_white_40dp)
            // Once the file is downloaded the length is read again from the holder's current item;
            // nothing happens if there is no item or no URL.
            item?.attachmentUrl?.let {
                it.durationAudio {
                    findViewById<TextView>(R.id.tvTime).text = it?.toDateText { formatter = MINS_SECONDS }
                }
            }
        }
    }

    override fun setPlaying() {
        with(itemView) {
            itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_pause_circle_filled_white_40dp)
        }
    }

    /**
     * Finished playback shows the same play icon as setDownloaded, so the row looks ready to play
     * again.
     */
    override fun setFinished() {
        with(itemView) {
            itemView.findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_play_circle_filled_white_40dp)
        }
    }

    override fun provideDateView() = itemView.findViewById<TextView>(R.id.tvDate)
    override fun provideReadView() = itemView.findViewById<TextView>(R.id.tvRead)
    /**
     * Outgoing rows have no avatar, so the base gets null.
     */
    override fun provideAvatarView() = null
}
