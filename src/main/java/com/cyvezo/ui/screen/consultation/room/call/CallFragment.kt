/*
 * Shows the in-call screen for a voice or video consultation whose data is read from the arguments
 * set by instance. The mic, speaker and camera buttons forward to the presenter, and hang-up goes
 * to the hosting activity when it is a ConsultationView. The presenter reports mute and speaker
 * changes back through callbacks, which swap icons and view visibility inside posted runnables.
 * The layout is adapted to the consultation type once, in onViewCreated.
 */
package com.cyvezo.ui.screen.consultation.room.call

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.cyvezo.R
import com.cyvezo.models.types.ServiceType
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.consultation.ConsultationView
import com.cyvezo.util.ext.fade
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.showOrHide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoView
import de.hdodenhof.circleimageview.CircleImageView

class CallFragment : AbsViewFragment<CallPresenter, CallPresenter.View>(), CallPresenter.View {

  override fun provideLayout(): Int? = R.layout.fragment_call

  override fun providePresenter(): CallPresenter = CallPresenter()

  override fun provideTag() = tag()

  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
    return fade(enter)
  }

  override fun provideView(): CallFragment = this

  override fun provideRemoteView(): VideoView = requireView().findViewById(R.id.vvRemote)

  override fun provideLocalView(): VideoTextureView = requireView().findViewById(R.id.vvLocal)

  /**
   * Throws IllegalStateException when the arguments hold no consultation, which happens when the
   * fragment was not created through instance.
   */
  override fun provideConsultationObj(): ConsultationResponseDTO {
    return consultation() ?: throw IllegalStateException()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<FloatingActionButton>(R.id.fabMic).onClick { presenter?.muteMic() }
    requireView().findViewById<FloatingActionButton>(R.id.fabSpeaker).onClick {
      presenter?.switchSpeaker()
    }
    requireView().findViewById<FloatingActionButton>(R.id.fabCamera).onClick {
      presenter?.muteCamera()
    }
    requireView().findViewById<FloatingActionButton>(R.id.fabHangup).onClick { hangup() }

    // If the type matches neither value, or the consultation is missing, no view is changed and
    // the layout defaults stay.
    when (consultation()?.consultationType) {
      // For a voice call, all video surfaces, the notice text and the camera button are hidden,
      // and the doctor's photo is shown instead.
      ServiceType.VOICE_CHAT.value -> {
        requireView().findViewById<VideoView?>(R.id.vvRemote)?.gone()
        requireView().findViewById<CardView>(R.id.cvLocal).gone()
        requireView().findViewById<TextView>(R.id.tvDocVideoNotShown).gone()
        requireView().findViewById<FloatingActionButton>(R.id.fabCamera).gone()
        requireView().findViewById<CircleImageView>(R.id.ivDoctorAvatar).apply {
          show()
          loadFit(consultation()?.doctorDetailsDTO?.photo)
        }
      }
      ServiceType.VIDEO_CHAT.value -> {
        // In a video call the remote view also starts hidden; onVideoMuted with local false and
        // muted false shows it later.
        requireView().findViewById<VideoView?>(R.id.vvRemote)?.gone()
        requireView().findViewById<CardView>(R.id.cvLocal).show()
        requireView().findViewById<CircleImageView>(R.id.ivDoctorAvatar).gone()
      }
    }
  }

  override fun switchCamera() {
    presenter?.switchCamera()
  }

  /**
   * When local is true, the camera icon and the local preview are updated; otherwise only the
   * remote view is. Muted hides the view, and unmuted shows it.
   */
  override fun onVideoMuted(muted: Boolean, local: Boolean) {
    // requireView inside the runnable throws IllegalStateException if the fragment's view is gone
    // by the time the runnable runs.
    post(Runnable {
      if (local) {
        requireView().findViewById<FloatingActionButton>(R.id.fabCamera)?.setImageResource(if (muted) R.drawable.ic_video_blocked_20dp else R.drawable.ic_video_20dp)
        requireView().findViewById<VideoTextureView>(R.id.vvLocal)?.showOrHide(!muted)
      } else if (!local) {
        requireView().findViewById<VideoView>(R.id.vvRemote)?.showOrHide(!muted)
      }
    }, 0)
  }

  /**
   * Only a local mute changes the screen, by swapping the mic icon; a remote audio mute is
   * ignored.
   */
  override fun onAudioMuted(muted: Boolean, local: Boolean) {
    post(Runnable {
      if (local) {
        requireView().findViewById<FloatingActionButton>(R.id.fabMic).setImageResource(if (muted) R.drawable.ic_microphone_muted_21dp else R.drawable.ic_microphone_21dp)
      }
    }, 0)
  }

  override fun onSpeakerSwitched(speaker: Boolean) {
    post(Runnable {
      requireView().findViewById<FloatingActionButton>(R.id.fabSpeaker)
          .setImageResource(
              if (speaker) R.drawable.ic_speaker_21dp else R.drawable.ic_speaker_inactive_21dp
          )
    }, 0)
  }

  /**
   * Does nothing when the fragment's context is not a ConsultationView.
   */
  private fun hangup() {
    (context as? ConsultationView)?.hangup()
  }

  companion object {
    fun tag(): String = "CallFragment"

    private const val EXTRA_CONSULTATION = "extra-consultation"

    /**
     * Returns null when the fragment has no arguments or the key is absent.
     */
    private fun CallFragment.consultation(): ConsultationResponseDTO? {
      return arguments?.getParcelable(EXTRA_CONSULTATION)
    }

    /**
     * Factory that stores the consultation under EXTRA_CONSULTATION, so that consultation() and
     * provideConsultationObj can read it back.
     */
    fun instance(consultation: ConsultationResponseDTO): CallFragment =
        CallFragment().apply {
          arguments = Bundle(1).apply {
            putParcelable(EXTRA_CONSULTATION, consultation)
          }
        }
  }
}
