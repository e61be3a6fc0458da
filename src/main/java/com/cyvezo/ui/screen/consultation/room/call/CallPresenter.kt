/*
 * Asks for a call token for the current consultation when the presenter is created, and stores it
 * in a Container. When a non-blank token arrives, the Container waits for a bound view and then
 * sets up the shared Twilio manager: a video call when both video views exist, or a voice call. In
 * each case it registers the view as conference listener and connects. Each view bind, and each
 * network change that reports CONNECTED, asks the manager to reconnect. The public action methods
 * pass camera, mic and speaker commands straight to the manager.
 */
package com.cyvezo.ui.screen.consultation.room.call

import android.net.NetworkInfo
import com.cyvezo.base.App
import com.cyvezo.data.usecase.consultation.RequestCallTokenUseCase
import com.cyvezo.models.types.ServiceType
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.services.twilio.ConferenceListener
import com.cyvezo.services.twilio.TwilioManager
import com.cyvezo.services.twilio.TwilioManagerImpl
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoView

class CallPresenter : AbsPresenter<CallPresenter.View>() {

    interface View : BaseView, CallView, ConferenceListener {
        fun provideConsultationObj(): ConsultationResponseDTO
        fun provideLocalView(): VideoTextureView?
        fun provideRemoteView(): VideoView?
    }

    private val twilioManager: TwilioManager = TwilioManagerImpl.getInstance()

    private val requestCallTokenUseCase = RequestCallTokenUseCase()

    private val token = Container<String?>(this, null) {

        // A null or blank token sets nothing up, so no call starts until a non-blank value is set.
        if (it.isNullOrBlank()) return@Container

        onBind {

            view?.run {
                provideConsultationObj()?.run {
                    when (consultationType) {
                        // A video call needs both the remote and the local view; if either is
                        // null, the manager is neither set up nor connected.
                        ServiceType.VIDEO_CHAT.value -> {

                            provideRemoteView()?.let { remote ->
                                provideLocalView()?.let { local ->
                                    twilioManager.init(it, remote, local)
                                    // The view is passed as listener because View extends
                                    // ConferenceListener.
                                    twilioManager.listen(this@CallPresenter.getView())
                                    twilioManager.connect()
                                }
                            }

                        }
                        // A voice call passes only the token, with no video views; any other
                        // consultation type starts no call.
                        ServiceType.VOICE_CHAT.value -> {
                            twilioManager.init(it)
                            twilioManager.listen(this@CallPresenter.getView())
                            twilioManager.connect()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        // call token
        val consultationId = view.provideConsultationObj().id!!

        val params = RequestCallTokenUseCase.Params.forConsultationId(consultationId)
        add(requestCallTokenUseCase
                .execute(params)
                .subscribeWith(Subscribe.observer(this, view) {
                    // Storing the token runs the Container callback above, which starts the call
                    // setup.
                    token.set(it)
                }))

        add(App.getInstance()
                .provideNetObserver()
                .subscribe {

                    // Other network states are ignored; only a change to CONNECTED triggers a
                    // reconnect.
                    if (it.state() == NetworkInfo.State.CONNECTED) {
                        twilioManager.reconnect()
                    }
                })
    }

    override fun bindView(view: View) {
        super.bindView(view)
        twilioManager.reconnect()
    }

    fun switchCamera() {
        twilioManager.switchCamera()
    }

    fun muteMic() {
        twilioManager.muteAudio()
    }

    fun muteCamera() {
        twilioManager.muteVideo()
    }

    fun switchSpeaker() {
        twilioManager.switchSpeaker()
    }
}
