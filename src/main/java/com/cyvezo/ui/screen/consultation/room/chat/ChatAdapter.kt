/*
 * Displays the chat messages in a RecyclerView, with one layout and view holder per pair of
 * message type and sender, where patient messages count as outgoing. Each row's avatar, read mark
 * and date header depend on the rows next to it, so a data observer rebinds runs of same-sender
 * rows after inserts and changes. Download progress and the playing attachment are tracked by
 * attachment URL. Updating either refreshes the first row with that URL through a payload notify,
 * and onBindViewHolder maps that state onto the holder's download and playback hooks.
 */
package com.cyvezo.ui.screen.consultation.room.chat

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessageType
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.screen.consultation.room.chat.holder.ViewHolderUnsupported
import com.cyvezo.ui.screen.consultation.room.chat.holder.audio.ViewHolderIncomingAudio
import com.cyvezo.ui.screen.consultation.room.chat.holder.audio.ViewHolderOutgoingAudio
import com.cyvezo.ui.screen.consultation.room.chat.holder.file.ViewHolderIncomingFile
import com.cyvezo.ui.screen.consultation.room.chat.holder.file.ViewHolderOutgoingFile
import com.cyvezo.ui.screen.consultation.room.chat.holder.image.ViewHolderIncomingImage
import com.cyvezo.ui.screen.consultation.room.chat.holder.image.ViewHolderOutgoingImage
import com.cyvezo.ui.screen.consultation.room.chat.holder.text.ViewHolderIncomingText
import com.cyvezo.ui.screen.consultation.room.chat.holder.text.ViewHolderOutgoingText
import com.cyvezo.ui.screen.consultation.room.chat.holder.video.ViewHolderIncomingVideo
import com.cyvezo.ui.screen.consultation.room.chat.holder.video.ViewHolderOutgoingVideo
import com.cyvezo.util.TypefaceCompat
import com.cyvezo.util.ext.HOURS_MINUTES
import com.cyvezo.util.ext.history
import com.cyvezo.util.ext.isSameDay
import com.cyvezo.util.ext.showOrGone
import com.cyvezo.util.ext.showOrHide
import com.cyvezo.util.ext.toDateText
import com.cyvezo.util.ext.toMills

/**
 * doctor is passed only to the incoming holders; hideRead is forwarded to every neighbour bind,
 * where true keeps read marks hidden.
 */
class ChatAdapter(
    private val doctor: DoctorDetailsDTO,
    private val hideRead: Boolean
) : AbsRecyclerViewAdapter<PubNubMessage, ChatAdapter.MessageViewHolder>() {

    companion object {
        @IntDef(INCOMING_TEXT, OUTGOING_TEXT, INCOMING_IMAGE, OUTGOING_IMAGE, INCOMING_VIDEO, OUTGOING_VIDEO, INCOMING_AUDIO, OUTGOING_AUDIO, INCOMING_FILE, OUTGOING_FILE)
        annotation class ViewType

        /**
         * For 0 to 9, each even value is the incoming (doctor) variant and the next odd value is
         * the outgoing (patient) variant of the same message type.
         */
        private const val INCOMING_TEXT = 0
        private const val OUTGOING_TEXT = 1
        private const val INCOMING_IMAGE = 2
        private const val OUTGOING_IMAGE = 3
        private const val INCOMING_VIDEO = 4
        private const val OUTGOING_VIDEO = 5
        private const val INCOMING_AUDIO = 6
        private const val OUTGOING_AUDIO = 7
        private const val INCOMING_FILE = 8
        private const val OUTGOING_FILE = 9
        private const val INCOMING_TYPING = 10
    }

    /**
     * Called from onBindViewHolder for an unread doctor message, on every bind until the item
     * itself reports isRead.
     */
    var onMessageRead: ((PubNubMessage) -> Unit)? = null
    /**
     * Maps an attachment URL to its last reported download progress; a URL with an entry takes
     * priority over the playing and finished states when binding.
     */
    private val downloadingMap = mutableMapOf<String, Int>()
    var playingUrl: String? = null
        set(value) {
            // The old value is kept so that both the previously playing row and the newly playing
            // row are rebound; either may be null, and then it is skipped.
            val oldUrl = field
            field = value
            notifyItemByAttachmentUrl(oldUrl)
            notifyItemByAttachmentUrl(field)
        }

    init {
        // Rebind neighbours of changed/inserted messages so grouping (avatar, read mark) stays correct
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                recyclerView?.scrollToPosition(0)
                // Only the first inserted item's run is rebound; itemCount is not used. Example:
                // an insert at 0 from the patient, with items 1 and 2 from the patient and item 3
                // from the doctor, gives count 3 and rebinds positions 0 to 2.
                getItemAt(positionStart)?.apply {
                    val fromPatient = isPatient
                    var lastIdx = positionStart + 1
                    var count = 1
                    while (lastIdx < items.size && items[lastIdx].isPatient == fromPatient) {
                        lastIdx++
                        count++
                    }
                    // A non-empty payload lets the default item animator rebind the existing
                    // holder instead of crossfading to a new one.
                    notifyItemRangeChanged(positionStart, count, Any())
                }
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                // When one patient row changes and the row after it is also from the patient, that
                // following row's grouping may depend on it.
                if (itemCount == 1
                    && getItemAt(positionStart)?.isPatient == true
                    && getItemAt(positionStart + 1)?.isPatient == true
                ) {
                    // This notify has itemCount 2, so it does not meet the single-item condition
                    // again.
                    notifyItemRangeChanged(positionStart, 2, Any())
                }
            }
        })
    }

    fun updateDownload(url: String, progress: Int) {
        downloadingMap[url] = progress
        notifyItemByAttachmentUrl(url)
    }

    fun removeFromDownload(url: String) {
        downloadingMap.remove(url)
        notifyItemByAttachmentUrl(url)
    }

    @SuppressLint("SwitchIntDef")
    @ViewType
    override fun getItemViewType(position: Int): Int {
        return getItemAt(position)?.run {
            val fromPatient = isPatient
            // Unknown message types fall back to the text layouts, and a missing item gives
            // INCOMING_TEXT.
            when (messageType) {
                PubNubMessageType.TEXT.value -> if (fromPatient) OUTGOING_TEXT else INCOMING_TEXT
                PubNubMessageType.IMAGE.value -> if (fromPatient) OUTGOING_IMAGE else INCOMING_IMAGE
                PubNubMessageType.VIDEO.value -> if (fromPatient) OUTGOING_VIDEO else INCOMING_VIDEO
                PubNubMessageType.AUDIO.value -> if (fromPatient) OUTGOING_AUDIO else INCOMING_AUDIO
                PubNubMessageType.FILE.value -> if (fromPatient) OUTGOING_FILE else INCOMING_FILE
                else -> if (fromPatient) OUTGOING_TEXT else INCOMING_TEXT
            }
        } ?: INCOMING_TEXT
    }

    /**
     * Any viewType other than the ten listed, for example INCOMING_TYPING, gets
     * ViewHolderUnsupported.
     */
    override fun getViewHolder(view: View, viewType: Int): MessageViewHolder {
        return when (viewType) {
            INCOMING_TEXT -> ViewHolderIncomingText(view, doctor)
            OUTGOING_TEXT -> ViewHolderOutgoingText(view)
            INCOMING_IMAGE -> ViewHolderIncomingImage(view, doctor)
            OUTGOING_IMAGE -> ViewHolderOutgoingImage(view)
            INCOMING_VIDEO -> ViewHolderIncomingVideo(view, doctor)
            OUTGOING_VIDEO -> ViewHolderOutgoingVideo(view)
            INCOMING_AUDIO -> ViewHolderIncomingAudio(view, doctor)
            OUTGOING_AUDIO -> ViewHolderOutgoingAudio(view)
            INCOMING_FILE -> ViewHolderIncomingFile(view, doctor)
            OUTGOING_FILE -> ViewHolderOutgoingFile(view)
            else -> ViewHolderUnsupported(view)
        }
    }

    /**
     * Identity is the message UUID, while content equality uses the message's equals, so an edited
     * message keeps its row and is only rebound.
     */
    override fun areItemsTheSame(oldItem: PubNubMessage, newItem: PubNubMessage): Boolean = oldItem.messageUuid == newItem.messageUuid
    override fun areContentTheSame(oldItem: PubNubMessage, newItem: PubNubMessage): Boolean = oldItem == newItem

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val prevPosition = position - 1
        val nextPosition = position + 1
        // Throws if the position has no item.
        getItemAt(position)!!.apply {
            if (!isRead && !isPatient) {
                onMessageRead?.invoke(this)
            }
            // Arguments are positional: the item at position + 1 arrives as prevItem and the item
            // at position − 1 as nextItem.
            holder.bindNeighbourItem(getItemAt(nextPosition), getItemAt(prevPosition), hideRead)

            // Rows with a null or blank attachment URL get none of the download or playback hook
            // calls.
            attachmentUrl.takeIf { !it.isNullOrBlank() }?.apply {
                if (downloadingMap.containsKey(this)) {
                    holder.setDownloading(downloadingMap[this] ?: 0)
                } else {
                    if (playingUrl == this) {
                        holder.setPlaying()
                    } else {
                        // Neither downloading nor playing means the attachment is ready; the
                        // holder gets both hooks, downloaded first and then finished.
                        holder.setDownloaded()
                        holder.setFinished()
                    }
                }
            }
        }
    }

    private fun notifyItemByAttachmentUrl(url: String?) {
        url ?: return
        // Only the first row with a matching URL is refreshed.
        notifyItemChanged(items.indexOfFirst { it.attachmentUrl == url }, Any())
    }

    @LayoutRes
    override fun provideLayoutId(@ViewType viewType: Int): Int {
        return when (viewType) {
            INCOMING_TEXT -> R.layout.item_chat_text_incoming
            OUTGOING_TEXT -> R.layout.item_chat_text_outgoing
            INCOMING_IMAGE -> R.layout.item_chat_image_incoming
            OUTGOING_IMAGE -> R.layout.item_chat_image_outgoing
            INCOMING_VIDEO -> R.layout.item_chat_video_incoming
            OUTGOING_VIDEO -> R.layout.item_chat_video_outgoing
            INCOMING_AUDIO -> R.layout.item_chat_audio_incoming
            OUTGOING_AUDIO -> R.layout.item_chat_audio_outgoing
            INCOMING_FILE -> R.layout.item_chat_file_incoming
            OUTGOING_FILE -> R.layout.item_chat_file_outgoing
            else -> R.layout.item_chat_unsupported
        }
    }

    /**
     * Base holder for all message rows; subclasses supply the optional avatar, date and read
     * views, and any of them may be null.
     */
    abstract class MessageViewHolder(view: View) : AbsRecyclerViewAdapter.AbsViewHolder<PubNubMessage>(view) {
        override fun bind(item: PubNubMessage, position: Int) {
            val strRead = context.getString(R.string.read)
            val time = item.date?.toMills()
            val timeStr = time?.toDateText { formatter = HOURS_MINUTES }
            // Example: with a date at 14:05 the read view shows the read label, a space and the
            // time; without a date it shows the label alone.
            val strReadAt = SpannableString(if (timeStr != null) "$strRead $timeStr" else strRead)
            // Only the label part gets the medium typeface span; the time keeps the view's own
            // font.
            strReadAt.setSpan(TypefaceCompat(context, R.font.medium), 0, strRead.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            provideDateView()?.text = time?.history(context)
            provideReadView()?.text = strReadAt
        }

        /**
         * Returns whether the read mark is shown; it returns false without touching views if the
         * holder has no item yet.
         */
        open fun bindNeighbourItem(prevItem: PubNubMessage?, nextItem: PubNubMessage?, hideRead: Boolean): Boolean {
            val item = this.item ?: return false
            // Treated as a neighbour only when nextItem exists and has the same sender; the avatar
            // is hidden for such rows.
            val isNextNeighbour = nextItem?.takeIf { item.isPatient == nextItem.isPatient } != null
            val isNextRead = isNextNeighbour && nextItem?.isRead == true

            provideAvatarView()?.showOrHide(!isNextNeighbour)
            // True only when hideRead is false and the item is a patient message that has been
            // read.
            val isRead = item.takeIf { !hideRead && it.isPatient && it.isRead }?.isRead == true
            // The mark is suppressed when the same-sender neighbour is also read, so only one
            // message in the run shows it.
            val read = isRead && !isNextRead
            provideReadView()?.showOrGone(read)

            provideDateView()?.showOrGone(item.date?.toMills()?.let {
                // A missing neighbour or neighbour date compares against 0L, and the header shows
                // whenever the two timestamps are not on the same day.
                val dayHeaderOrigin = prevItem?.date?.toMills() ?: 0L
                val dayHeaderCurrent = it
                !dayHeaderCurrent.isSameDay(dayHeaderOrigin)
            } ?: false)

            return read
        }

        @CallSuper
        open fun setDownloading(progress: Int) {}

        @CallSuper
        open fun setDownloaded() {}

        @CallSuper
        open fun setPlaying() {}

        @CallSuper
        open fun setFinished() {}

        abstract fun provideAvatarView(): ImageView?
        abstract fun provideDateView(): TextView?
        abstract fun provideReadView(): TextView?
    }
}
