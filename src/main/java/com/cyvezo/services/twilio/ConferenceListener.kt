/*
 * Callback contract for speaker switches and for video or audio mute changes.
 */
package com.cyvezo.services.twilio

interface ConferenceListener {
    fun onSpeakerSwitched(speaker: Boolean)

    fun onVideoMuted(muted: Boolean, local: Boolean)

    fun onAudioMuted(muted: Boolean, local: Boolean)
}
