/*
 * Connects the chat view to the PubNubManager supplied by App. When the presenter is built, it
 * installs callbacks on that manager which pass the message list and the doctor's typing state to
 * the view. onCreate pushes the current messages once, but only when a consultation is present.
 * Text sends, typing flags and read marks go straight to the manager. Files go through a chain:
 * prepare a file message, save it with SaveFileUseCase under the consultation id, then send
 * whatever that save emits.
 */
package com.cyvezo.ui.screen.consultation.room.chat

import com.cyvezo.base.App
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.data.usecase.consultation.SaveFileUseCase
import com.cyvezo.services.pubnub.PubNubManager
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe
import java.io.File

class ChatPresenter : AbsPresenter<ChatPresenter.View>() {

    private val saveFileUseCase by lazy { SaveFileUseCase() }

    /**
     * Both callbacks look up the view only when they fire, so updates that arrive while no view is
     * attached are dropped.
     */
    val pubNubManager: PubNubManager = App.getInstance().providePubNubManager().apply {
        messagesContainer = {
            onBind {
                view?.setMessages(it)
            }
        }
        userTyping = { _, typing ->
            view?.setDoctorTyping(typing)
        }
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        if (view.provideConsultation() != null) {
            onBind { view.setMessages(pubNubManager.messages()) }
        }
    }

    fun readMessage(pubNubMessage: PubNubMessage) {
        pubNubManager.markAsRead(pubNubMessage)
    }

    fun sendMessage(message: String) {
        // Empty or whitespace-only text, such as "   ", is never sent.
        if (message.isBlank()) return

        pubNubManager.sendMessage(message)
    }

    fun sendFile(file: File) {
        // Nothing happens without a consultation id. If the view is gone when the observer is
        // built, the method returns before subscribing, so no upload starts.
        view?.provideConsultation()?.id?.let { consultationId ->
            add(pubNubManager.prepareFileMessageObservable(file)
                .flatMap { message -> saveFileUseCase.execute(SaveFileUseCase.Params.forFile(consultationId, file, message)) }
                .subscribeWith(Subscribe.observer(this, view ?: return) { pubNubManager.sendFileMessage(it) }))
        }
    }

    fun setTyping(typing: Boolean) {
        pubNubManager.notifyTyping(typing)
    }

    interface View : BaseView {
        fun provideConsultation(): ConsultationResponseDTO?

        fun setDoctorTyping(typing: Boolean)

        fun setMessages(messages: List<PubNubMessage>)
    }
}
