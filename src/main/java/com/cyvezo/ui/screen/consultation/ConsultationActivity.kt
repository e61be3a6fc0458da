/*
 * Runs one consultation screen. It reads its inputs from intent extras through the companion
 * helpers and passes them to ConsultationPresenter through the provide methods. It then reacts to
 * the presenter's callbacks by putting a wait room, a chat, or a call plus chat into fl_container.
 * A countdown view, started from the consultation's start time and length, hangs up when it runs
 * out, and the floating controls slide in and out through switchTo. A new session, a resumed
 * session and a read-only chat log each arrive through their own companion starter, and only the
 * chat-log mode lets Back close the screen.
 */
package com.cyvezo.ui.screen.consultation

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.models.types.ServiceType
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.services.rest.dto.consultation.connectionStr
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.base.activity.AbsViewActivity
import com.cyvezo.ui.screen.consultation.review.ConsultationReviewDialog
import com.cyvezo.ui.screen.consultation.room.call.CallFragment
import com.cyvezo.ui.screen.consultation.room.call.CallView
import com.cyvezo.ui.screen.consultation.room.chat.ChatFragment
import com.cyvezo.ui.screen.consultation.waitroom.WaitRoomFragment
import com.cyvezo.ui.screen.consultation.waitroom.WaitRoomView
import com.cyvezo.util.ext.DEFAULT_SERVER_SECONDS_FORMATTER_ZZZZ
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.toDate
import com.cyvezo.util.ext.toDp
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_consultation.*
import timber.log.Timber

/**
 * Acts as both the host activity and the presenter's View, so each override below is either a
 * value the presenter pulls or a callback it pushes.
 */
class ConsultationActivity :
    AbsViewActivity<ConsultationPresenter, ConsultationPresenter.View>(),
    ConsultationPresenter.View {

    override fun provideLayout(): Int =
        R.layout.activity_consultation

    override fun providePresenter(): ConsultationPresenter =
        ConsultationPresenter()

    override fun provideView(): ConsultationActivity =
        this

    override fun provideContainerId(): Int =
        R.id.fl_container

    override fun provideConsultationLengthInMins(): Int =
        consultationTimeMins(this)

    override fun provideConsultation(): ConsultationResponseDTO? =
        consultation(this)

    override fun provideConnectionStr(): String? =
        connectionStr(this)

    /**
     * The doctor comes from EXTRA_DOCTOR or, failing that, from the consultation's embedded
     * doctor, and having neither is treated as a hard error.
     */
    override fun provideDoctorId(): Long =
        with(doctor(this)) {
            this?.id ?: throw IllegalArgumentException("Doctor object must be not null")
        }

    /**
     * The slide offset used by switchTo for the control buttons, converted once on first use.
     */
    private val transitionXHideDp by lazy { toDp(TRANSITION_X_HIDE) }

    /**
     * Set by switchToChat and cleared by switchToCall, and setUnreadCount reads it so the badge
     * stays hidden while the chat is on screen.
     */
    private var chatVisible = false
    /**
     * Set in onStartCall before switchToCall runs, so that voice-only consultations hide the
     * camera-switch button.
     */
    private var audioCall = false

    /**
     * Doctor first and last name, then on a second line the short title with the nickname in
     * brackets, and updateOnlineStatus appends the status word to this string.
     */
    private val doctorFullName by lazy {
        with(doctor(this)) {
            "${this?.firstName} ${this?.lastName}\n${getString(R.string.doctor_short)}(${this?.nickname})"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fabToCall.onClick { switchToCall() }
        fabToChat.onClick { switchToChat() }
        ivSwitchCamera.onClick { switchCamera() }
        fabHangup.onClick { hangup() }

        // Running out of time ends the session directly, without the confirmation that the hang-up
        // button asks for.
        ctvTimer.onTimeEnded = {
            presenter?.hangup()
        }
        // The timer passes the minutes remaining, which are shown in a one-button warning dialog.
        ctvTimer.onLastPeriodLeft = { mins ->
            showDialog(getString(R.string.s_minutes_left, mins.toString()),
                getString(R.string.you_need_to_call_doctor_again),
                getString(R.string.ok))
        }

        tvDoctorName.text = doctorFullName

        // In chat-log mode the saved messages are shown at once from the extras.
        if (intent?.action == ACTION_CHAT_LOG) chatLog()
    }

    /**
     * Back does nothing during a live consultation, because super is not called, so the user must
     * leave through hang-up, and only the chat log closes.
     */
    override fun onBackPressed() {
        if (intent?.action == ACTION_CHAT_LOG) finish()
    }

    /**
     * The wait room gets a 3-minute timeout (180000 ms). When it fires, the callback goes through
     * presenter onBind to log a missed call with the doctor id and amount (-1.0 when no amount was
     * passed) and then shows the busy dialog.
     */
    override fun onEnterWaitingRoom() =
        setFragment(node {
            instance = {
                WaitRoomFragment.instance(TimeUnit.MINUTES.toMillis(3)) {
                    presenter?.onBind {
                        presenter?.logConsultMissedCall(doctor(this@ConsultationActivity)?.id, amount(this@ConsultationActivity) ?: -1.0)
                        ConsultationRejectDialog.showBusy(this@ConsultationActivity)
                    }
                }
            }
            replace = true
            clearBackStack = true
        })

    /**
     * Stops the wait-room countdown, if that fragment is attached, before the rejection message is
     * shown.
     */
    override fun onReject(message: String) {
        tryStopTimer()
        ConsultationRejectDialog.show(this, message)
    }

    /**
     * Needs both EXTRA_CHAT_LOG and a doctor, and startChatLog supplies both.
     */
    private fun chatLog() = setFragment(node {
        instance = {
            ChatFragment.instance(
                chatLogMessages(this@ConsultationActivity)!!,
                doctor(this@ConsultationActivity)!!
            )
        }
        replace = true
        clearBackStack = true
    })

    /**
     * A text-only session: switchToChat(true) hides the call button and keeps hang-up, and the
     * back stack is cleared so the wait room cannot return.
     */
    override fun onStartChat(consultation: ConsultationResponseDTO) {
        setupTimer()
        switchToChat(true)
        setFragment(node {
            instance = {
                ChatFragment.instance(consultation)
            }
            replace = true
            clearBackStack = true
        })
    }

    /**
     * Both fragments are registered under their tags so that switchFragment can toggle between
     * call and chat, and the back stack is kept here.
     */
    override fun onStartCall(consultation: ConsultationResponseDTO) {
        audioCall = consultation.consultationType == ServiceType.VOICE_CHAT.value

        setupTimer()
        switchToCall()
        setFragment(node {
            instanceMap = mapOf(
                CallFragment.tag() to CallFragment.instance(consultation),
                ChatFragment.tag() to ChatFragment.instance(consultation)
            )
            replace = true
            clearBackStack = false
        })
    }

    /**
     * The badge shows at most one digit. A count of 0 hides it, 1 to 9 shows the number, and for
     * example 12 shows "+9". It only appears while the chat is not visible.
     */
    override fun setUnreadCount(count: Int) {
        if (count == 0) {
            tvChatUnreadCount.text = "0"
            tvChatUnreadCount.hide(ANIMATION_DURATION)
        } else if (count <= 9) {
            tvChatUnreadCount.text = count.toString()
            if (!chatVisible) tvChatUnreadCount.show(ANIMATION_DURATION)
        } else {
            tvChatUnreadCount.text = "+9"
            if (!chatVisible) tvChatUnreadCount.show(ANIMATION_DURATION)
        }
    }

    /**
     * Records the timer's elapsed seconds, disconnects, and then offers a review keyed by the
     * doctor id and the presenter's consultation id.
     */
    override fun onFinishCall(message: String) {
        presenter?.logDuration(ctvTimer.durationSeconds)
        presenter?.disconnect()

        doctor(this)?.id?.let {
            ConsultationReviewDialog.show(this, it, presenter?.consultationObj?.get()?.id.toString())
        }
    }

    override fun onExpire(message: String) {
        tryStopTimer()
        ConsultationRejectDialog.showBusy(this)
    }

    override fun onInitializeChat(message: String) {
        Timber.d("onInitializeChat($message)")
    }

    override fun displaySlowConnectionError() {
        Timber.d("displaySlowConnectionError()")
    }

    /**
     * Rebuilds the header as the name plus a status word, and only that word is made bold and
     * coloured green-like active or inactive according to the flag.
     */
    override fun updateOnlineStatus(online: Boolean) {
        val color = color(
            if (online) R.color.v2_step_active else R.color.v2_main_page_item_inactive
        )

        val status = getString(if (online) R.string.online else R.string.offline)
        val nameStatus = SpannableString("$doctorFullName $status")

        // The span covers the first occurrence of the status text within the combined string.
        val start = nameStatus.indexOf(status)
        val end = nameStatus.indexOf(status) + status.length

        nameStatus.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        nameStatus.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        tvDoctorName.text = nameStatus
    }

    /**
     * Shows the call controller header and starts the countdown.
     */
    private fun setupTimer() {
        clCallController.show(HEADER_ANIMATION_DURATION)

        // The server start time is parsed with the server seconds formatter into epoch millis, and
        // 0L is used when the consultation or its start time is missing or cannot be parsed.
        val callStart = consultation(this)?.consultationStart?.toDate {
            formatter = DEFAULT_SERVER_SECONDS_FORMATTER_ZZZZ
        }?.time ?: 0L
        ctvTimer.setCallTime(consultationTimeMins(this), callStart)

        Timber.d("Log Consult: Start")
    }

    /**
     * Camera switching goes to the first attached fragment that implements CallView, and nothing
     * happens in a chat-only session.
     */
    private fun switchCamera() {
        val currentFragment = supportFragmentManager.fragments.find { it is CallView }
        if (currentFragment is CallView) currentFragment.switchCamera()
    }

    /**
     * Also reachable from the presenter's View contract, and only the "yes" answer actually ends
     * the session.
     */
    override fun hangup() {
        showDialog(getString(R.string.end_consultation),
            getString(R.string.end_consultation_message),
            getString(R.string.yes), { presenter?.hangup() },
            getString(R.string.no))
    }

    private fun tryStopTimer() {
        supportFragmentManager.fragments.find { it is WaitRoomView }?.also {
            if (it is WaitRoomView) it.stopTimer()
        }
    }

    /**
     * Opening the chat hides the unread badge, and onlyChat also hides the button that would
     * switch to the call.
     */
    private fun switchToChat(onlyChat: Boolean = false) {
        chatVisible = true

        switchTo(fabToCall, fabToChat, fabHangup, ivSwitchCamera, onlyChat)
        tvChatUnreadCount.hide(ANIMATION_DURATION)
        switchFragment(ChatFragment.tag())
    }

    private fun switchToCall() {
        chatVisible = false
        // Routes the hardware volume keys to the voice-call stream while the call is shown.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL

        // Shows the chat button and camera switch and hides the call and hang-up buttons, while an
        // audio call hides the camera switch as well.
        switchTo(fabToChat, fabToCall, ivSwitchCamera, fabHangup, hideRight = audioCall)
        if ((presenter?.unreadCount?.get() ?: 0) > 0) tvChatUnreadCount.show(ANIMATION_DURATION)
        switchFragment(CallFragment.tag())
    }

    /**
     * Left-side views slide left and right-side views slide right by transitionXHideDp when
     * hidden, and shown views return to translationX 0. The two flags let a normally shown view be
     * hidden instead.
     */
    @Suppress("NestedBlockDepth")
    private fun switchTo(leftShownView: View, leftHiddenView: View, rightShownView: View, rightHiddenView: View, hideLeft: Boolean = false, hideRight: Boolean = false) {
        if (hideLeft) leftShownView.hide(ANIMATION_DURATION) {
            it.translationXBy(-transitionXHideDp)
        } else leftShownView.show(ANIMATION_DURATION) {
            it.translationX(0f)
        }

        leftHiddenView.hide(ANIMATION_DURATION) {
            it.translationXBy(-transitionXHideDp)
        }

        if (hideRight) rightShownView.hide(ANIMATION_DURATION) {
            it.translationXBy(transitionXHideDp)
        } else rightShownView.show(ANIMATION_DURATION) {
            it.translationX(0f)
        }

        rightHiddenView.hide(ANIMATION_DURATION) {
            it.translationXBy(transitionXHideDp)
        }
    }

    companion object {
        private const val HEADER_ANIMATION_DURATION = 150L
        private const val ANIMATION_DURATION = 300L
        private const val TRANSITION_X_HIDE = 60f
        private const val ACTION_NEW_CONSULTATION = "action-new-consultation"
        private const val ACTION_CONTINUE_CONSULTATION = "action-continue-consultation"
        private const val ACTION_CHAT_LOG = "action-chat-log"

        private const val EXTRA_CONSULTATION = "extra-consultation"
        private const val EXTRA_CONSULTATION_TIME_IN_MINS = "extra-consultation-time-in-mins"
        private const val EXTRA_CONNECTION_STRING = "extra-connection-string"
        private const val EXTRA_DOCTOR = "extra-doctor"
        private const val EXTRA_AMOUNT = "extra-amount"
        private const val EXTRA_CHAT_LOG = "extra-chat-log"

        /**
         * Length precedence is the explicit extra, then the consultation's maxCallDuration, then
         * 15. For example, with no extra and a maxCallDuration of 30 the result is 30, and with
         * neither it is 15.
         */
        private fun consultationTimeMins(activity: ConsultationActivity): Int =
            activity.intent?.extras?.getInt(EXTRA_CONSULTATION_TIME_IN_MINS, consultation(activity)?.maxCallDuration
                ?: 15)
                ?: consultation(activity)?.maxCallDuration
                ?: 15

        /**
         * startTop passes the connection string directly, while resumed sessions derive it from
         * the consultation.
         */
        private fun connectionStr(activity: ConsultationActivity) =
            activity.intent?.extras?.getString(EXTRA_CONNECTION_STRING)
                ?: consultation(activity)?.connectionStr()

        private fun consultation(activity: ConsultationActivity) =
            activity.intent?.extras?.getParcelable<ConsultationResponseDTO>(EXTRA_CONSULTATION)

        /**
         * startTop and startChatLog pass the doctor explicitly, while a resumed session relies on
         * the consultation's embedded doctor.
         */
        private fun doctor(activity: ConsultationActivity) =
            activity.intent?.extras?.getParcelable<DoctorDetailsDTO>(EXTRA_DOCTOR)
                ?: consultation(activity)?.doctorDetailsDTO

        /**
         * Only startTop supplies an amount, so any other path reads -1.0.
         */
        private fun amount(activity: ConsultationActivity) =
            activity.intent?.extras?.getDouble(EXTRA_AMOUNT, -1.0)

        private fun chatLogMessages(activity: ConsultationActivity) =
            activity.intent?.extras?.getParcelableArrayList<PubNubMessage>(EXTRA_CHAT_LOG)

        /**
         * Starts a new session as the only activity in a fresh task. No consultation object is
         * attached, so provideConsultation returns null on this path and the length comes from the
         * extra.
         */
        fun startTop(context: Context, connectionStr: String, consultationTimeMins: Int, doctor: DoctorDetailsDTO, amount: Double) {
            context.create(navConfig {
                clazz = ConsultationActivity::class.java
                flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
            })
                .setAction(ACTION_NEW_CONSULTATION)
                .putExtra(EXTRA_CONNECTION_STRING, connectionStr)
                .putExtra(EXTRA_CONSULTATION_TIME_IN_MINS, consultationTimeMins)
                .putExtra(EXTRA_DOCTOR, doctor)
                .putExtra(EXTRA_AMOUNT, amount)
                .start(context)
        }

        /**
         * Resumes an existing consultation in a cleared task, using the shared resumeIntent.
         */
        fun startTopResume(context: Context, consultation: ConsultationResponseDTO) {
            resumeIntent(context, consultation)
                .start(context)
        }

        /** The intent of startTopResume, also opened by the "doctor joined" notification. */
        fun resumeIntent(context: Context, consultation: ConsultationResponseDTO): Intent =
            context.create(navConfig {
                clazz = ConsultationActivity::class.java
                flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
            })
                .setAction(ACTION_CONTINUE_CONSULTATION)
                .putExtra(EXTRA_CONSULTATION, consultation)

        /**
         * Opens the read-only chat log on top of the caller without clearing the task, so Back
         * returns to the caller. The messages are copied into an ArrayList for the extra.
         */
        fun startChatLog(context: Context, messages: List<PubNubMessage>, doctor: DoctorDetailsDTO) {
            context.create(navConfig {
                clazz = ConsultationActivity::class.java
            })
                .setAction(ACTION_CHAT_LOG)
                .putExtra(EXTRA_CHAT_LOG, ArrayList(messages))
                .putExtra(EXTRA_DOCTOR, doctor)
                .start(context)
        }
    }
}
