/*
 * Plays a video whose URL arrives as an intent extra, in full screen. The presenter loads the
 * video and reports download progress as a percentage. It then hands back a file path, and the
 * activity swaps the progress holder for the video view. Playback starts once the file is prepared
 * and restarts on completion, so the clip loops until the activity stops.
 */
package com.cyvezo.ui.screen.other.video

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.ui.base.activity.AbsViewActivity
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.start
import kotlinx.android.synthetic.main.activity_video_player.*

@Suppress("SameParameterValue")
class VideoPlayerActivity :
        AbsViewActivity<VideoPlayerPresenter, VideoPlayerPresenter.View>(),
        VideoPlayerPresenter.View {

    companion object {

        private const val EXTRA_URL = "extra-url"

        /**
         * Returns null when the activity was started without the extra.
         */
        private fun url(activity: VideoPlayerActivity): String? =
                activity.intent.getStringExtra(EXTRA_URL)

        fun intent(context: Context, url: String?) = context.create(navConfig {
            clazz = VideoPlayerActivity::class.java
        }).putExtra(EXTRA_URL, url)

        fun start(context: Context, pubNubMessage: PubNubMessage) =
                intent(context, pubNubMessage.attachmentUrl).start(context)


        fun start(context: Context, url: String) = intent(context, url).start(context)
    }

    override fun provideLayout() = R.layout.activity_video_player

    override fun providePresenter() = VideoPlayerPresenter()

    // Throws rather than returning null because the View contract declares a non-null String.
    override fun provideVideoUrl() = url(this) ?:
        throw IllegalArgumentException("url must be not null")

    override fun provideView() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView.setOnPreparedListener {
            videoView.start()
        }

        // Starting again on completion makes the video loop.
        videoView.setOnCompletionListener {
            videoView.start()
        }

        presenter?.load()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter?.load()
    }

    override fun playVideo(filePath: String) {
        // Hides the progress holder and reveals the video view before the path is set; the
        // prepared listener set in onCreate then starts playback.
        llProgressHolder.gone(300L)
        videoView.show(150L)

        videoView.setVideoPath(filePath)
    }

    override fun setDownloadProgress(progress: Int) {
        // A progress of 42 shows as "42%".
        tvProgress.text = "$progress%"
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applies immersive mode each time focus returns, because the system bars can reappear
        // while focus is away.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    // Called when the user navigates away; on API 24 and above the activity enters
    // picture-in-picture, and below that nothing happens.
    override fun onUserLeaveHint() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> enterPictureInPictureMode()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    // Stops and suspends the player whenever the activity is no longer visible.
    override fun onStop() {
        super.onStop()
        videoView.stopPlayback()
        videoView.suspend()
    }

    private fun hideSystemUI() {
        // Immersive mode keeps the bars hidden until the user swipes from an edge; the layout
        // flags let content sit behind the bars so it does not resize when they show.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }
}
