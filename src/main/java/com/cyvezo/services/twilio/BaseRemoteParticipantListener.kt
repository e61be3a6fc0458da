/*
 * Supplies logging-only defaults for RemoteParticipant.Listener callbacks that cover audio, video
 * and data tracks, so a concrete listener overrides only the events it reacts to. Each default
 * writes its callback name and some of its arguments as a Timber debug line. None of them keeps
 * state or touches a track, and they run in whatever order the SDK delivers events.
 */
package com.cyvezo.services.twilio

import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.TwilioException
import timber.log.Timber

/**
 * The class is abstract because no default is given here for video track subscribe and
 * unsubscribe. A subclass must supply those, along with any other listener method not defined in
 * this class.
 */
abstract class BaseRemoteParticipantListener : RemoteParticipant.Listener {

    /**
     * Each message interpolates the participant and the publication through toString, so what the
     * log shows depends on how the SDK renders those objects.
     */
    override fun onDataTrackPublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {
        Timber.d("onDataTrackPublished($remoteParticipant, $remoteDataTrackPublication)")
    }

    override fun onAudioTrackEnabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {
        Timber.d("onAudioTrackEnabled($remoteParticipant, $remoteAudioTrackPublication)")
    }

    override fun onAudioTrackPublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {
        Timber.d("onAudioTrackPublished($remoteParticipant, $remoteAudioTrackPublication)")
    }

    override fun onVideoTrackPublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
        Timber.d("onVideoTrackPublished($remoteParticipant, $remoteVideoTrackPublication)")
    }

    /**
     * Fires when an already published video track is switched on. onVideoTrackDisabled below
     * covers switching it off. Neither changes any track state here.
     */
    override fun onVideoTrackEnabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
        Timber.d("onVideoTrackEnabled($remoteParticipant, $remoteVideoTrackPublication)")
    }

    override fun onVideoTrackDisabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
        Timber.d("onVideoTrackDisabled($remoteParticipant, $remoteVideoTrackPublication)")
    }

    /**
     * The TwilioException is left out of the message, so a subclass that needs the failure reason
     * must override this callback.
     */
    override fun onDataTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, twilioException: TwilioException) {
        Timber.d("onDataTrackSubscriptionFailed($remoteParticipant, $remoteDataTrackPublication)")
    }

    override fun onAudioTrackDisabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {
        Timber.d("onAudioTrackDisabled($remoteParticipant, $remoteAudioTrackPublication)")
    }

    /**
     * The subscribed data track is not logged or kept. Only the participant and its publication
     * appear, and a subclass must override this to read messages from the track.
     */
    override fun onDataTrackSubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack) {
        Timber.d("onDataTrackSubscribed($remoteParticipant, $remoteDataTrackPublication)")
    }

    /**
     * The audio track argument is ignored. A subclass that attached the track on subscribe should
     * release it in its own override.
     */
    override fun onAudioTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack) {
        Timber.d("onAudioTrackUnsubscribed($remoteParticipant, $remoteAudioTrackPublication)")
    }

    /**
     * The subscribed audio track is not stored or attached here, so audio handling requires an
     * override.
     */
    override fun onAudioTrackSubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, remoteAudioTrack: RemoteAudioTrack) {
        Timber.d("onAudioTrackSubscribed($remoteParticipant, $remoteAudioTrackPublication)")
    }

    /**
     * As in the data case, the exception passed in does not reach the log.
     */
    override fun onVideoTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication, twilioException: TwilioException) {
        Timber.d("onVideoTrackSubscriptionFailed($remoteParticipant, $remoteVideoTrackPublication)")
    }

    /**
     * The audio failure is logged the same way, also without its exception.
     */
    override fun onAudioTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication, twilioException: TwilioException) {
        Timber.d("onAudioTrackSubscriptionFailed($remoteParticipant, $remoteAudioTrackPublication)")
    }

    override fun onAudioTrackUnpublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {
        Timber.d("onAudioTrackUnpublished($remoteParticipant, $remoteAudioTrackPublication)")
    }

    override fun onVideoTrackUnpublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {
        Timber.d("onVideoTrackUnpublished($remoteParticipant, $remoteVideoTrackPublication)")
    }

    /**
     * Only the participant and publication are logged. The unsubscribed data track itself is not
     * logged.
     */
    override fun onDataTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication, remoteDataTrack: RemoteDataTrack) {
        Timber.d("onDataTrackUnsubscribed($remoteParticipant, $remoteDataTrackPublication)")
    }

    override fun onDataTrackUnpublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {
        Timber.d("onDataTrackUnpublished($remoteParticipant, $remoteDataTrackPublication)")
    }
}
