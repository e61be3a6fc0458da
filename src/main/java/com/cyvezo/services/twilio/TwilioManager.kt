/*
 * Declares a video-call manager: token initialization with optional views, a listener, connection
 * control, camera and media toggles, and release.
 */
package com.cyvezo.services.twilio

import com.twilio.video.VideoTextureView
import com.twilio.video.VideoView

interface TwilioManager {

    fun isReleased(): Boolean
    fun isInitialized(): Boolean

    fun init(token: String)
    fun init(token: String, remoteView: VideoView, localView: VideoTextureView)

    fun listen(listener: ConferenceListener?)

    fun connect()
    fun reconnect()
    fun disconnect()

    fun switchCamera()

    fun muteVideo()

    fun muteAudio()

    fun switchSpeaker()

    fun release()
}
