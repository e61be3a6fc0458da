/*
 * Runs one video call room and is shared through its companion instance. init creates the local
 * microphone track and, when a local view was given, the camera capturer and camera track. connect
 * joins a room with those tracks and at once calls reconnect to apply audio routing, publishing
 * and the stored toggles. A room listener and a remote participant listener turn room and track
 * events into rendering on the remote view and into ConferenceListener callbacks, whose second
 * argument is true for local changes and false for remote ones. disconnect restores the saved
 * audio state, then release drops every track, view and the token, which is what isInitialized and
 * isReleased test.
 */
package com.cyvezo.services.twilio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler

import com.cyvezo.base.App
import com.twilio.video.ConnectOptions
import com.twilio.video.EncodingParameters
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalParticipant
import com.twilio.video.LocalVideoTrack
import com.twilio.video.OpusCodec
import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoTrack
import com.twilio.video.VideoView
import com.twilio.video.Vp8Codec

import timber.log.Timber

/**
 * uiThread is used only to post mirroring changes to the local view; every other field is read and
 * written directly by the calling code or the room callbacks.
 */
class TwilioManagerImpl(private val uiThread: Handler) : TwilioManager {

    private var context: Context? = null
    private var token: String? = null
    private var room: Room? = null
    private var localView: VideoTextureView? = null
    private var remoteView: VideoView? = null
    private var localParticipant: LocalParticipant? = null
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Audio mode saved by configureAudio(true) and written back by configureAudio(false); it stays
     * 0 when no AudioManager was available.
     */
    private var previousAudioMode: Int = 0
    /**
     * Microphone mute state from before the call unmuted the mic, put back by
     * configureAudio(false).
     */
    private var previousMicrophoneMute: Boolean = false
    /**
     * Identity of the last participant passed to addRemoteParticipant; removeRemoteParticipant
     * ignores anyone else.
     */
    private var remoteParticipantIdentity: String? = null
    private var localAudioTrack: LocalAudioTrack? = null
    private var localVideoTrack: LocalVideoTrack? = null
    private var cameraCapturerCompat: CameraCapturerCompat? = null
    /**
     * Built from the two 0 defaults below; the same object goes into the connect options and is
     * set again on the local participant in reconnect.
     */
    private var encodingParameters: EncodingParameters = EncodingParameters(
        PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT,
        PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT
    )
    /**
     * Desired on/off states, flipped by muteVideo, muteAudio and switchSpeaker and pushed onto the
     * tracks and the AudioManager each time reconnect runs.
     */
    private var camEnabled: Boolean = true
    private var micEnabled: Boolean = true
    private var speakerEnabled: Boolean = true
    private var listener: ConferenceListener? = null

    /**
     * Attached to every participant that addRemoteParticipant handles; each event ends in a
     * listener callback with false as the second argument, and video subscribe and unsubscribe
     * also attach or detach the remote view.
     */
    private val remoteParticipantListener: BaseRemoteParticipantListener =
        object : BaseRemoteParticipantListener() {
            // useful to implement listeners that only respond to a subset of callbacks. Most of the room
            // events are usually responded to in the same fashion, so use this as an adapter.

            override fun onVideoTrackSubscribed(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication,
                remoteVideoTrack: RemoteVideoTrack
            ) {
                Timber.d("onVideoTrackSubscribed($remoteParticipant, $remoteVideoTrackPublication, $remoteVideoTrack)")
                addRemoteParticipantVideo(remoteVideoTrack)
            }

            override fun onVideoTrackUnsubscribed(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication,
                remoteVideoTrack: RemoteVideoTrack
            ) {
                Timber.d("onVideoTrackUnsubscribed($remoteParticipant, $remoteVideoTrackPublication, $remoteVideoTrack)")
                removeParticipantVideo(remoteVideoTrack)
            }

            override fun onVideoTrackEnabled(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication
            ) {
                super.onVideoTrackEnabled(remoteParticipant, remoteVideoTrackPublication)
                listener?.onVideoMuted(false, false)
            }

            override fun onVideoTrackDisabled(
                remoteParticipant: RemoteParticipant,
                remoteVideoTrackPublication: RemoteVideoTrackPublication
            ) {
                super.onVideoTrackDisabled(remoteParticipant, remoteVideoTrackPublication)
                listener?.onVideoMuted(true, false)
            }

            override fun onAudioTrackSubscribed(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication,
                remoteAudioTrack: RemoteAudioTrack
            ) {
                super.onAudioTrackSubscribed(remoteParticipant, remoteAudioTrackPublication, remoteAudioTrack)
                // A newly subscribed remote audio track is reported as unmuted, while
                // unsubscribing reports it muted, the same as disabling.
                listener?.onAudioMuted(false, false)
            }

            override fun onAudioTrackUnsubscribed(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication,
                remoteAudioTrack: RemoteAudioTrack
            ) {
                super.onAudioTrackUnsubscribed(remoteParticipant, remoteAudioTrackPublication, remoteAudioTrack)
                listener?.onAudioMuted(true, false)
            }

            override fun onAudioTrackEnabled(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication
            ) {
                super.onAudioTrackEnabled(remoteParticipant, remoteAudioTrackPublication)
                listener?.onAudioMuted(false, false)
            }

            override fun onAudioTrackDisabled(
                remoteParticipant: RemoteParticipant,
                remoteAudioTrackPublication: RemoteAudioTrackPublication
            ) {
                super.onAudioTrackDisabled(remoteParticipant, remoteAudioTrackPublication)
                listener?.onAudioMuted(true, false)
            }
        }

    /**
     * The context comes from the App singleton, not from the caller. The tracks are created here,
     * before connect, so generateConnectionBuilder can hand them to the room.
     */
    override fun init(token: String) {
        this.context = App.getInstance().provideContext()
        this.token = token

        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        // Route audio to the speaker by default.
        audioManager?.isSpeakerphoneOn = true

        // Must follow the context assignment, since initAudioVideoTrack returns early without a
        // context.
        initAudioVideoTrack()
    }

    /**
     * The views are stored before delegating because initAudioVideoTrack builds the camera track
     * only when localView is already non-null.
     */
    override fun init(token: String, remoteView: VideoView, localView: VideoTextureView) {
        this.remoteView = remoteView
        this.localView = localView
        init(token)
    }

    /**
     * Always the opposite of isReleased: both look only at the token, which init sets and release
     * clears.
     */
    override fun isInitialized(): Boolean {
        return !(token.isNullOrBlank())
    }

    override fun listen(listener: ConferenceListener?) {
        this.listener = listener
    }

    /**
     * Does nothing before init or after release, because both context and token are required.
     */
    override fun connect() {
        if (context == null) return
        if (token == null) return
        room = Video.connect(
            context!!,
            this.generateConnectionBuilder(token!!),
            roomListener
        )
        // Runs right after Video.connect returns, before onConnected. On a first connect
        // localParticipant is still null, so reconnect publishes nothing and onConnected publishes
        // the audio track itself.
        reconnect()
    }

    /**
     * Applies the stored state to whatever tracks exist. It takes audio focus and communication
     * mode, recreates the camera track when a capturer exists but the track is null, and publishes
     * it once a local participant is known. It then pushes camEnabled, micEnabled and
     * speakerEnabled and reports all three with true as the local flag.
     */
    override fun reconnect() {
        configureAudio(true)
        cameraCapturerCompat?.let {
            if (localVideoTrack == null)
                // A capturer exists only when init saw a localView, and release clears both, so
                // the non-null assertions here rely on that pairing.
                localVideoTrack = LocalVideoTrack.create(context!!, true, it.cameraCapturer, LOCAL_VIDEO_TRACK_NAME)
                    ?.also { videoTrack ->
                        videoTrack.addSink(localView!!)
                    }
            localParticipant?.let { participant ->
                participant.publishTrack(localVideoTrack!!)
            }
        }

        localParticipant?.setEncodingParameters(encodingParameters)

        tryMirrorLocalView()

        localVideoTrack?.enable(camEnabled)
        localAudioTrack?.enable(micEnabled)
        audioManager?.isSpeakerphoneOn = speakerEnabled

        listener?.let {
            it.onVideoMuted(!camEnabled, true)
            it.onAudioMuted(!micEnabled, true)
            it.onSpeakerSwitched(speakerEnabled)
        }
    }

    override fun switchCamera() {
        cameraCapturerCompat?.let { capturerCompat ->
            val cameraId = capturerCompat.cameraId
            capturerCompat.switchCamera()
            // cameraId is the camera switched away from, so the new one is the opposite.
            tryMirrorLocalView(cameraId, switched = true)
        }
    }

    /**
     * Mirrored when the camera is front facing and switched is false, or back facing and switched
     * is true. Example: switching away from a front camera passes its id with switched true, so
     * true != true gives false and the new back camera is not mirrored. The default cameraId is
     * read on the calling thread, the enumerator later in the posted block, and a missing
     * enumerator means no mirror.
     */
    private fun tryMirrorLocalView(cameraId: String? = cameraCapturerCompat?.cameraId, switched: Boolean = false) {
        // Posted so the view is changed on the uiThread handler's thread.
        uiThread.post {
            cameraId?.let { safeCameraId ->
                localView?.setMirror(cameraCapturerCompat?.cameraEnumerator?.isFrontFacing(safeCameraId)?.let { it != switched } ?: false)
            }
        }
    }

    override fun muteVideo() {
        // The toggle comes from the track's real state: an enabled track yields false (mute), a
        // disabled one true. With no track camEnabled becomes true and is only stored for the next
        // reconnect.
        camEnabled = localVideoTrack == null || !localVideoTrack!!.isEnabled

        localVideoTrack?.enable(camEnabled)

        listener?.let {
            it.onVideoMuted(!camEnabled, true)
        }
    }

    override fun muteAudio() {
        // Same toggle rule as muteVideo, applied to the microphone track and micEnabled.
        micEnabled = localAudioTrack == null || !localAudioTrack!!.isEnabled

        localAudioTrack?.enable(micEnabled)

        listener?.let {
            it.onAudioMuted(!micEnabled, true)
        }
    }

    override fun switchSpeaker() {
        if(audioManager == null) return
        // Flips the actual speakerphone state rather than speakerEnabled, so a change made
        // elsewhere on the AudioManager is taken into account.
        speakerEnabled = !audioManager!!.isSpeakerphoneOn

        audioManager!!.isSpeakerphoneOn = speakerEnabled

        listener?.let {
            it.onSpeakerSwitched(speakerEnabled)
        }
    }

    override fun disconnect() {
        // A null room also passes this test, since null differs from DISCONNECTED; the safe call
        // then does nothing.
        if (room?.state != Room.State.DISCONNECTED) {
            room?.disconnect()
            room = null
        }
        // Audio must be restored before release, which nulls audioManager and would make
        // configureAudio(false) do nothing.
        configureAudio(false)
        release()
    }

    /**
     * camEnabled, micEnabled, speakerEnabled and localParticipant are not reset here. The next
     * reconnect() reapplies the last toggles.
     */
    override fun release() {
        if (room?.state != Room.State.DISCONNECTED) {
            room?.disconnect()
            room = null
        }

        // Tracks are released and dropped so a later init creates fresh ones; the capturer goes
        // with the video track.
        localAudioTrack?.release()
        localAudioTrack = null

        localVideoTrack?.release()
        localVideoTrack = null
        cameraCapturerCompat = null

        localView = null
        remoteView = null
        context = null
        // With the listener cleared, later room events no longer reach the UI.
        listener = null

        audioManager = null

        // Clearing the token is what makes isReleased true and isInitialized false.
        token = null
    }

    override fun isReleased(): Boolean {
        return token.isNullOrBlank()
    }

    private fun initAudioVideoTrack() {
        if (context == null) return
        // The microphone track is created enabled whatever micEnabled holds; reconnect applies the
        // stored flag afterwards.
        localAudioTrack = LocalAudioTrack.create(context!!, true, LOCAL_AUDIO_TRACK_NAME)

        if (localView != null) {
            if (context == null) return
            cameraCapturerCompat = CameraCapturerCompat(context!!)

            if (context == null) return
            // May return null, in which case no sink is attached and the connect options carry no
            // video track.
            localVideoTrack = LocalVideoTrack.create(context!!, true, cameraCapturerCompat!!.cameraCapturer, LOCAL_VIDEO_TRACK_NAME)
                ?.also { videoTrack ->
                    videoTrack.addSink(localView!!)
                }
        }
    }

    private fun addRemoteParticipant(remoteParticipant: RemoteParticipant) {
        remoteParticipantIdentity = remoteParticipant.identity

        // Only the participant's first video track is considered.
        if (!remoteParticipant.remoteVideoTracks.isEmpty()) {
            val remoteVideoTrackPublication =
                remoteParticipant.remoteVideoTracks.first()

            // Video track should be subscribed in order to render.
            if (remoteVideoTrackPublication.isTrackSubscribed) {
                // An unsubscribed track is picked up later by onVideoTrackSubscribed through the
                // listener set below.
                addRemoteParticipantVideo(remoteVideoTrackPublication.remoteVideoTrack)
            }
        }

        remoteParticipant.setListener(remoteParticipantListener)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun addRemoteParticipantVideo(videoTrack: VideoTrack?) {
        // The remote camera feed is never mirrored.
        remoteView?.setMirror(false)

        videoTrack?.let { safeVideoTrack ->
            if (remoteView == null) return
            safeVideoTrack.addSink(remoteView!!)
        }

        listener?.let {
            it.onVideoMuted(false, false)
        }
    }

    private fun removeRemoteParticipant(remoteParticipant: RemoteParticipant) {
        // Only the participant recorded by addRemoteParticipant is cleaned up; anyone else leaving
        // has no effect.
        if (remoteParticipant.identity != remoteParticipantIdentity)
            return

        if (!remoteParticipant.remoteVideoTracks.isEmpty()) {
            val remoteVideoTrackPublication =
                remoteParticipant.remoteVideoTracks.first()

            // Only a subscribed video track is being rendered.
            if (remoteVideoTrackPublication.isTrackSubscribed) {
                removeParticipantVideo(remoteVideoTrackPublication.remoteVideoTrack)
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun removeParticipantVideo(videoTrack: VideoTrack?) {
        videoTrack?.let { safeVideoTrack ->
            if (remoteView == null) return
            safeVideoTrack.removeSink(remoteView!!)
        }

        listener?.let {
            it.onVideoMuted(true, false)
        }
    }

    private fun configureAudio(enable: Boolean) {
        if (enable) {
            // Saved on every enable; falls back to 0 when there is no AudioManager.
            previousAudioMode = audioManager?.mode ?: 0
            // Request audio focus before making any device switch.
            requestAudioFocus()

            // Use MODE_IN_COMMUNICATION as the default audio mode. It is required
            // to be in this mode when playout and/or recording starts for
            // best possible VoIP performance. Some devices have difficulties with speaker mode
            // if this is not set.
            audioManager?.let {
                it.mode = AudioManager.MODE_IN_COMMUNICATION
            }

            // Remember the microphone mute state and unmute for the call.
            previousMicrophoneMute = audioManager?.isMicrophoneMute ?: false
            audioManager?.isMicrophoneMute = false
        } else {
            audioManager?.let {
                it.mode = previousAudioMode
            }
            // On O and later the stored AudioFocusRequest is the one abandoned; older releases
            // abandon the focus requested with a null listener in requestAudioFocus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest?.let { focusRequest ->
                    audioManager?.abandonAudioFocusRequest(focusRequest)
                }
            } else {
                audioManager?.abandonAudioFocus(null)
            }
            audioManager?.let {
                it.isMicrophoneMute = previousMicrophoneMute
            }
        }
    }

    private fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            // Transient focus is requested for the length of the call. The empty change listener
            // is set because Android will not build a request that accepts delayed focus gain
            // without one.
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(playbackAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { }.build()
            // Kept so the same request can be abandoned later.
            audioFocusRequest = focusRequest
            audioManager?.requestAudioFocus(focusRequest)
        } else {
            audioManager
                ?.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
    }

    /**
     * listOfNotNull turns a missing audio or video track into an empty list, so a room can be
     * joined without a camera. Opus and VP8 are given as the preferred codecs.
     */
    private fun generateConnectionBuilder(accessToken: String): ConnectOptions {
        return ConnectOptions.Builder(accessToken)
            .audioTracks(listOfNotNull(localAudioTrack))
            .videoTracks(listOfNotNull(localVideoTrack))
            .preferAudioCodecs(listOf(OpusCodec()))
            .preferVideoCodecs(listOf(Vp8Codec()))
            .encodingParameters(encodingParameters)
            .build()
    }

    // Reusable room listener. Can be used with multiple rooms to keep event handling in one place.
    private fun roomListener(): Room.Listener {
        // localParticipant is set only here, once the connection succeeds; reconnect needs it to
        // publish the camera track.
        return object : Room.Listener {
            override fun onConnected(room: Room) {
                localParticipant = room.localParticipant
                localAudioTrack?.let { localParticipant?.publishTrack(it) }
                Timber.d("onConnected($room)")
                this@TwilioManagerImpl.room = room
                if (!room.remoteParticipants.isEmpty()) {
                    // Only the first participant already in the room is rendered; later arrivals
                    // come through onParticipantConnected.
                    addRemoteParticipant(room.remoteParticipants.first())
                }

                tryMirrorLocalView()
            }

            override fun onReconnecting(room: Room, twilioException: TwilioException) {
                Timber.d("onReconnecting($room, $twilioException)")
                twilioException.printStackTrace()
            }

            override fun onReconnected(room: Room) {
                Timber.d("onReconnected($room)")
            }

            override fun onConnectFailure(room: Room, e: TwilioException) {
                Timber.d("onConnectFailure($room, $e)")
                // Audio focus and mode are given back but the tracks and token are kept, so
                // connect can be called again without init.
                configureAudio(false)
                this@TwilioManagerImpl.room = null
            }

            override fun onDisconnected(room: Room, e: TwilioException?) {
                Timber.d("onDisconnected($room, $e)")
                localParticipant = null
                this@TwilioManagerImpl.room = null
                configureAudio(false)
                // Clears localParticipant, which release keeps, then restores audio and releases
                // everything, so a disconnect started by the room ends the same way as disconnect.
                release()
            }

            override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {
                Timber.d("onParticipantConnected($room, $remoteParticipant)")
                addRemoteParticipant(remoteParticipant)
            }

            override fun onParticipantDisconnected(
                room: Room,
                remoteParticipant: RemoteParticipant
            ) {
                Timber.d("onParticipantDisconnected($room, $remoteParticipant)")
                removeRemoteParticipant(remoteParticipant)
            }

            override fun onRecordingStarted(room: Room) {
                // Indicates when media shared to a Room is being recorded.
                Timber.d("onRecordingStarted($room)")
            }

            override fun onRecordingStopped(room: Room) {
                // Indicates when media shared to a Room is no longer being recorded.
                Timber.d("onRecordingStopped($room)")
            }
        }
    }

    /**
     * Built once on first use and reused for every Video.connect call.
     */
    private val roomListener: Room.Listener by lazy { roomListener() }

    companion object {

        private var instance: TwilioManager? = null

        /**
         * Creates the instance on the first call, which must pass a non-null handler or the
         * assertion throws; later calls ignore the argument.
         */
        fun getInstance(uiThread: Handler?): TwilioManager {
            if (instance == null)
                instance = TwilioManagerImpl(uiThread!!)
            return instance as TwilioManager
        }

        fun getInstance(): TwilioManager {
            // Throws if getInstance(uiThread) has not created the instance yet.
            return instance as TwilioManager
        }

        /**
         * Both bitrate defaults are 0 and feed encodingParameters.
         */
        private const val PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = 0

        private const val PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = 0

        /*
         * Audio and video tracks can be created with names. This feature is useful for categorizing
         * tracks of participants. For example, if one participant publishes a video track with
         * ScreenCapturer and CameraCapturer with the names "screen" and "camera" respectively then
         * other participants can use RemoteVideoTrack#getName to determine which video track is
         * produced from the other participant's screen or camera.
         */
        private const val LOCAL_AUDIO_TRACK_NAME = "mic"

        private const val LOCAL_VIDEO_TRACK_NAME = "camera"
    }
}
