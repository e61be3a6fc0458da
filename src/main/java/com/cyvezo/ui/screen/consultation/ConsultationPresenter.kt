/*
 * Runs a live consultation screen over a websocket, a PubNub channel and Twilio. onCreate takes
 * the consultation, its length and a connection string from the view, then either sends that
 * string on an open socket or connects and sends it from onOpenSocket. onMessage sorts incoming
 * socket text into errors, disconnects, accepts and everything else. Setting a non-null
 * consultation in consultationObj, from onCreate or from an accept message, triggers initSession.
 * initSession loads the profile, starts PubNub, then opens a call or a chat. PubNub callbacks feed
 * online status, the unread count and slow-connection warnings back to the view through onBind.
 */
package com.cyvezo.ui.screen.consultation

import android.content.res.Resources
import android.net.NetworkInfo
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper
import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.models.types.ServiceType
import com.cyvezo.services.notification.NotificationManager
import com.cyvezo.services.pubnub.PubNubManager
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.services.twilio.TwilioManager
import com.cyvezo.services.twilio.TwilioManagerImpl
import com.cyvezo.services.websockets.SocketHelper
import com.cyvezo.services.websockets.SocketManager
import com.cyvezo.services.websockets.ws_objects.WsError
import com.cyvezo.services.websockets.ws_objects.WsFinishCall
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.ext.ValueStorage
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import io.reactivex.Observable
import java.util.UUID
import timber.log.Timber
import kotlin.math.roundToInt

class ConsultationPresenter : AbsPresenter<ConsultationPresenter.View>(), SocketManager.OnWebSocketListener{

    /**
     * The view supplies the consultation, its length and the socket connection string, and
     * receives call, chat, status and error events.
     */
    interface View : BaseView, ConsultationView, SocketHelper.MessageAction {
        fun displaySlowConnectionError()

        fun provideDoctorId() : Long

        fun setUnreadCount(count: Int)

        /**
         * When this returns null, onCreate sets up neither the socket nor the network observer.
         */
        fun provideConnectionStr() : String?

        fun updateOnlineStatus(isOnline: Boolean)

        fun onStartCall(consultation: ConsultationResponseDTO)

        fun onStartChat(consultation: ConsultationResponseDTO)

        fun provideConsultationLengthInMins() : Int

        fun provideConsultation(): ConsultationResponseDTO?

        fun onEnterWaitingRoom()
    }


    private val getMyProfileUseCase: GetMyProfileUseCase by lazy { GetMyProfileUseCase()  }
    private val notificationManager : NotificationManager by lazy { App.getInstance().provideNotificationManager() }
    private val twilioManager : TwilioManager  = TwilioManagerImpl.getInstance()
    private val networkObservable : Observable<Connectivity> by lazy { App.getInstance().provideNetObserver() }
    /**
     * Assigned in init so its callbacks are wired before onCreate can trigger any PubNub use.
     */
    val pubNubManager : PubNubManager
    /**
     * Starts at 15 in init and is replaced in onCreate by the view's value.
     */
    private var consultationLengthInMins : Int
    private val resources : Resources  by lazy { App.getInstance().provideResources() }
    /**
     * Lazy, and created with this presenter as its listener, so its first access in onCreate also
     * wires up the socket callbacks below.
     */
    private val socketManager: SocketManager by lazy { App.getInstance().provideSocketManager(this) }

    /**
     * Each set with a non-null consultation runs initSession. A null value does nothing.
     */
    val consultationObj = Container<ConsultationResponseDTO?> (this,view?.provideConsultation(), true){ consultation ->
        consultation?.let {
            initSession(it)
        }
    }

    /**
     * Changes reach the view only through onBind, so a count set while unbound is delivered once a
     * view binds.
     */
    val unreadCount = Container(this, 0) { count ->
        onBind {
            view?.setUnreadCount(count)
        }
    }

    init {
        pubNubManager = App.getInstance().providePubNubManager().apply {
            onlineStatus = {
                onBind {
                    view?.updateOnlineStatus(it)
                }
            }

            // Qualified with the presenter because the PubNub manager has its own unreadCount
            // property inside this apply block.
            unreadCount = {
                this@ConsultationPresenter.unreadCount.set(it)
            }
            onSlowConnection = {
                onBind {
                    view?.displaySlowConnectionError()
                }
            }
        }

        consultationLengthInMins = 15
    }

    override fun onCreate(view: View) {
        super.onCreate(view)
        consultationLengthInMins = view.provideConsultationLengthInMins()
        consultationObj.set(view.provideConsultation())
        if (view.provideConnectionStr() == null){
            return
        }
        // On an already open socket the string goes out now; otherwise onOpenSocket sends it after
        // connect succeeds.
        if (socketManager.isConnected) {
            socketManager.sendMessage(view.provideConnectionStr()!!)
        }
        else {
            socketManager.prepare()
            socketManager.connect()
        }

        // Reconnect the socket and PubNub once the network is back
        add(networkObservable.subscribe { connectivity ->

            if(connectivity.state() == NetworkInfo.State.CONNECTED){
                // Runs on every CONNECTED emission, whatever the socket's current state.
                socketManager.connect()
                pubNubManager.reconnect()
            }
        })
    }

    /**
     * Re-sends the connection string on every socket open. The waiting room is shown only while no
     * consultation has been set.
     */
    override fun onOpenSocket() {
        onBind {
            view?.provideConnectionStr()?.let {
                socketManager.sendMessage(it)
                if (consultationObj.isEmpty) {
                    onBind {
                        view?.onEnterWaitingRoom()
                    }
                }
            }
        }
    }

    override fun onCloseSocket(reason: String) {
        Timber.d("Socket closed %s", reason)
     }

    override fun onMessage(message: String) {
        Timber.d("Socket message %s", message)
        // The error check comes first, so an error message is never treated as a disconnect or
        // accept.
        if (WsObjectToJsonActionMapper.isError(message)){
            val error = WsObjectToJsonActionMapper.parseError(message)
            // An already-finished error ends the call on the view; any other error is shown as a
            // dialog with an OK button.
            if(error.messageType == WsError.ERROR_ALREADY_FINISHED) {
                onBind {
                    view?.onFinishCall(error.message)
                }
            }
            else {
                onBind {
                    view?.showDialog(null, error.message, resources.getString(R.string.ok))
                }
            }
        } else if (SocketHelper.isActionDisconnect(message)){
            socketManager.close()
            twilioManager.disconnect()
        } else if (SocketHelper.isActionAccept(message)){
            // The accept message carries the consultation, and setting it starts initSession
            // through consultationObj's callback.
            val wsChat = WsObjectToJsonActionMapper.getChatResponse(message)
            consultationObj.set(wsChat.consultationObject)
            logStartTime()
        } else {
            onBind {
                view?.let { SocketHelper.handleMessage(message, it) }
            }
        }
    }

    override fun onCleanup() {
        super.onCleanup()
        socketManager.close()
        pubNubManager.close()
    }

    override fun onError(error: Exception) {
        Timber.e(error)
    }

    /**
     * Disconnects Twilio before telling the server. The finish message has a random uuid and the
     * stored token, and its consultation id is null when no consultation is set.
     */
    fun hangup(){
        twilioManager.disconnect()
        val finish = WsFinishCall()
        finish.uuid = UUID.randomUUID().toString()
        finish.token = ValueStorage.Token.get()
        finish.consultationId = consultationObj.get()?.id
        socketManager.sendMessage(WsObjectToJsonActionMapper.finishCall(finish))
    }

    /**
     * The profile call is tracked by add(). A system notification is posted only if no view is
     * bound when the profile arrives. The PubNub and view steps wait for onBind, and errors are
     * only logged.
     */
    private fun initSession(consultation: ConsultationResponseDTO){
        val params = GetMyProfileUseCase.Params.ignoreAccountData()
        add(getMyProfileUseCase.execute(params).subscribe({ profile ->
            if (!isBinded()) {
                notificationManager.notifyConsultationReady(consultation)
            }
            onBind {
                // A null channel id, patient id or doctor id throws here inside the bound block.
                pubNubManager.init(consultation.pubNubChannelId!!, profile.patientDTO.id!!, consultation.doctorDetailsDTO!!.id!!)
                when {
                    // Voice and video consultations open a call; every other type opens a chat.
                    consultation.consultationType == ServiceType.VOICE_CHAT.value || consultation.consultationType == ServiceType.VIDEO_CHAT.value -> {
                        view?.onStartCall(consultation)
                    }
                    else -> {
                        view?.onStartChat(consultation)
                    }
                }
            }
        }, { error ->
            Timber.e(error)
        }))
    }

    fun logStartTime(){
        analytics.consultStartTime()
    }

    fun logDuration(consultationLengthSeconds: Long){
        // roundToInt clamps past the Int range, so 125 stays 125 and 3000000000 becomes
        // 2147483647.
        analytics.consultEndTime(consultationLengthSeconds.toDouble().roundToInt())
    }

    fun disconnect() {
        twilioManager.disconnect()
    }

    fun logConsultMissedCall(doctorId: Long?, cost: Double){
        // A null doctorId is logged as 0, and toInt keeps only the low 32 bits of the Long.
        analytics.consultMissedCall(doctorId?.toInt() ?: 0, cost)
    }
}
