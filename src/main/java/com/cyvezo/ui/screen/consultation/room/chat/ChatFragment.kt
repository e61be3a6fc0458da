/*
 * Shows a consultation chat as a vertical list and passes user input (text, typing state,
 * attachments, read marks) to ChatPresenter. The arguments bundle holds either a consultation or a
 * saved chat log plus a doctor. The doctor is taken from the consultation first and from the
 * separate doctor argument second. A local broadcast receiver, registered in onViewCreated and
 * unregistered in onDestroy, passes AudioService download and playback state to the adapter by
 * attachment URL. When a chat log is passed, its messages are set directly and the input controls
 * are hidden.
 */
package com.cyvezo.ui.screen.consultation.room.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessageType
import com.cyvezo.services.audio.AudioService
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.other.photo.PhotoViewActivity
import com.cyvezo.ui.screen.other.video.VideoPlayerActivity
import com.cyvezo.util.ext.fade
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.ext.showOrGone
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import kotlinx.android.synthetic.main.fragment_chat.*
import java.io.File

/**
 * Simple [Fragment] subclass.
 * Use the [ChatFragment.instance] method to
 * create an instance of this fragment.
 */
class ChatFragment : AbsViewFragment<ChatPresenter, ChatPresenter.View>(), ChatPresenter.View {

    /**
     * Non-null only when the fragment comes from instance(chatLog, doctorDetailsDTO). Its presence
     * switches the screen into history mode and builds the adapter with hideRead = true.
     */
    private val chatLog: List<PubNubMessage>? by lazy {
        arguments.chatLog()?.toList()
    }

    private val broadcastManager: LocalBroadcastManager? by lazy {
        context?.run { LocalBroadcastManager.getInstance(this) }
    }

    /**
     * Works by the attachment URL in the intent, and drops intents that have no URL. On a finished
     * or canceled download it removes that URL's download entry; otherwise it pushes the current
     * progress. Playback broadcasts set or clear the adapter's single playingUrl, so at most one
     * URL is marked as playing.
     */
    private val audioReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            with(AudioService) {

                val url = getUrl(intent ?: return) ?: return

                if (broadcastDownload(intent)) {

                    if (isDownloadFinished(intent) || isDownloadCanceled(intent)) {

                        chatAdapter.removeFromDownload(url)

                    } else {

                        val progress = getProgress(intent)
                        chatAdapter.updateDownload(url, progress)
                    }

                } else if (broadcastPlayback(intent)) {


                    if (isPlaybackPlaying(intent)) {

                        chatAdapter.playingUrl = url

                    } else if (isPlaybackFinished(intent)) {

                        chatAdapter.playingUrl = null
                    }
                }
            }
        }
    }

    /**
     * Built on first access, in onViewCreated or in the receiver. Throws IllegalArgumentException
     * if neither the consultation nor the ARG_DOCTOR argument yields a doctor.
     */
    private val chatAdapter: ChatAdapter by lazy {

        requireNotNull(arguments.doctor()) { "doctor must be not null" }
                .run { ChatAdapter(this, hideRead = chatLog != null) }
                .also { a ->

                    a.onItemClick { message ->

                        message ?: return@onItemClick

                        // Clicks on messages without an attachment URL are ignored. The message
                        // type string picks the handler, and a type matching none of the four
                        // branches does nothing.
                        message.attachmentUrl ?: return@onItemClick

                        with(message.messageType) {

                            when(this) {

                                PubNubMessageType.IMAGE.value -> PhotoViewActivity.start(a.context, message)

                                PubNubMessageType.VIDEO.value -> VideoPlayerActivity.start(a.context, message)

                                PubNubMessageType.AUDIO.value -> AudioService.start(a.context, message.attachmentUrl)

                                // The elvis only narrows the nullable property, because the URL
                                // was already checked above.
                                PubNubMessageType.FILE.value -> download(message.attachmentUrl ?: return@onItemClick)
                            }
                        }
                    }

                    // Read events from the adapter are forwarded to the presenter and dropped
                    // while there is no presenter.
                    a.onMessageRead = { presenter?.readMessage(it) }
                }
    }

    override fun provideLayout(): Int? = R.layout.fragment_chat

    override fun provideTag(): String = tag()

    override fun provideView(): ChatFragment = this

    override fun providePresenter(): ChatPresenter = ChatPresenter()

    override fun provideConsultation(): ConsultationResponseDTO? = arguments.consultation()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = fade(enter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.rvChat)
                .apply {
                    // reverseLayout is true, so item 0 is drawn at the bottom and later positions
                    // stack upward.
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
                    adapter = chatAdapter
                }

        view.findViewById<ImageView>(R.id.ivSendMessage)
                .onClick {

                    presenter?.sendMessage(etMessage.text.toString())

                    etMessage.setText("")
                }

        // On every text change, reports typing as true only when the text has non-whitespace
        // content.
        etMessage.onTextChange { presenter?.setTyping(it.isNotBlank()) }

        ivTypingAvatar.loadFit(arguments.doctor()?.photo)

        ivAttach.onClick { openAttachmentDialog(supportVideo = true, supportFiles = true) }

        // Paired with the unregister in onDestroy, so progress and playback updates only reach an
        // adapter that was created for this fragment.
        broadcastManager?.registerReceiver(audioReceiver, AudioService.filter())

        // A passed chat log means a read-only history view: hide the input controls
        chatLog?.run {

            setMessages(this)

            llMessageHolder.gone()

            ivSendMessage.gone()
        }
    }

    override fun onDestroy() {

        // Unregisters before super.onDestroy so that the receiver cannot touch the adapter after
        // teardown.
        broadcastManager?.unregisterReceiver(audioReceiver)

        super.onDestroy()
    }

    override fun setMessages(messages: List<PubNubMessage>) {
        this.chatAdapter.setList(messages)
    }

    override fun setDoctorTyping(typing: Boolean) {
        post(Runnable { llTypingHolder.showOrGone(typing) }, 0)
    }

    /**
     * IMAGE and VIDEO files go through a confirmation dialog before upload, and every other
     * attachment type is sent at once.
     */
    override fun onFileReady(file: File, type: AttachmentSupportView.AttachmentType, isFromFile: Boolean, vararg pathThrough: Any?) {
        super.onFileReady(file, type, isFromFile, *pathThrough)

        when(type) {

            AttachmentSupportView.AttachmentType.IMAGE,
            AttachmentSupportView.AttachmentType.VIDEO -> showSubmitPhotoDialog(file)

            else -> presenter?.sendFile(file)
        }
    }

    private fun showSubmitPhotoDialog(file: File) {
        // Does nothing when the fragment is detached from a context. The file is sent only from
        // the dialog's callback.
        AttachMediaDialog.show(context ?: return, file) { presenter?.sendFile(file) }
    }

    companion object {

        private const val ARG_CONSULTATION = "extra-consultation"

        private const val ARG_CHAT_LOG = "extra-chat-log"

        private const val ARG_DOCTOR = "extra-doctor"

        private fun Bundle?.consultation(): ConsultationResponseDTO? = this?.getParcelable(ARG_CONSULTATION)

        private fun Bundle?.chatLog(): ArrayList<PubNubMessage>? = this?.getParcelableArrayList(ARG_CHAT_LOG)

        /**
         * The consultation's doctor wins. ARG_DOCTOR is read only when there is no consultation or
         * the consultation has no doctorDetailsDTO.
         */
        private fun Bundle?.doctor(): DoctorDetailsDTO? = this?.consultation()?.doctorDetailsDTO
                ?: this?.getParcelable(ARG_DOCTOR)

        fun tag(): String = "ChatFragment"

        fun instance(consultation: ConsultationResponseDTO) : ChatFragment  = ChatFragment()
                .apply { arguments = Bundle(1).apply { putParcelable(ARG_CONSULTATION, consultation) } }

        /**
         * History mode stores the doctor separately because there is no consultation to supply one
         * for the adapter and the typing avatar.
         */
        fun instance(chatLog: ArrayList<PubNubMessage>, doctorDetailsDTO: DoctorDetailsDTO) : ChatFragment = ChatFragment()
                .apply { arguments = Bundle(2).apply { putParcelableArrayList(ARG_CHAT_LOG, chatLog); putParcelable(ARG_DOCTOR, doctorDetailsDTO) } }
    }
}
