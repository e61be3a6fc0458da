/*
 * Plays audio for one URL at a time. start() passes a path to the service, and onStartCommand
 * hands it to prepare(). prepare() does one of three things: it toggles pause and resume for the
 * URL already loaded, ignores a URL whose task is still pending, or cancels the pending task and
 * asks AudioExt.playAudio for the new one. Download progress and playback state go out as local
 * broadcasts, which listeners register for with filter() and read with the companion helpers.
 * currentUrl tracks what the player holds and taskPair tracks the pending task, and onDestroy
 * clears both before releasing the player.
 */
package com.cyvezo.services.audio

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyvezo.services.DownloadTask
import com.cyvezo.util.ext.AudioExt
import timber.log.Timber

class AudioService : Service() {

    // for broadcast
    private val broadcastManager by lazy { LocalBroadcastManager.getInstance(applicationContext) }

    // player job
    private var taskPair: Pair<String, DownloadTask>? = null

    // current url
    private var currentUrl: String? = null

    companion object {
        private const val EXTRA_PATH = "extra-path"

        private const val FILTER_AUDIO_SERVICE_DOWNLOAD = "com.cyvezo.services.audio.AudioService.FILTER_AUDIO_SERVICE_DOWNLOAD"
        private const val FILTER_AUDIO_SERVICE_PLAYBACK = "com.cyvezo.services.audio.AudioService.FILTER_AUDIO_SERVICE_PLAYBACK"

        private const val EXTRA_URL = "extra-url"
        private const val EXTRA_PROGRESS = "extra-progress"

        /**
         * These negative markers share EXTRA_PROGRESS with real progress values, so they must stay
         * outside the progress range. getProgress's default of -1 also reads as canceled when the
         * extra is missing.
         */
        private const val DOWNLOAD_CANCELED = -1
        private const val DOWNLOAD_FINISHED = -2

        private const val EXTRA_PLAYBACK_STATUS = "extra-playback-status"

        private const val PLAYBACK_PLAYING = 0
        private const val PLAYBACK_FINISHED = 1

        private fun Intent.path(): String? {
            return getStringExtra(EXTRA_PATH)
        }

        /**
         * One filter covers both actions; receivers use broadcastDownload or broadcastPlayback to
         * tell them apart.
         */
        fun filter(): IntentFilter {
            val filter = IntentFilter(FILTER_AUDIO_SERVICE_DOWNLOAD)
            filter.addAction(FILTER_AUDIO_SERVICE_PLAYBACK)
            return filter
        }

        fun broadcastDownload(intent: Intent?): Boolean {
            return intent?.action == FILTER_AUDIO_SERVICE_DOWNLOAD
        }

        fun broadcastPlayback(intent: Intent?): Boolean {
            return intent?.action == FILTER_AUDIO_SERVICE_PLAYBACK
        }

        fun getUrl(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_URL)
        }

        fun getProgress(intent: Intent): Int {
            return intent.getIntExtra(EXTRA_PROGRESS, -1)
        }

        fun isDownloadFinished(intent: Intent): Boolean {
            return getProgress(intent) == DOWNLOAD_FINISHED
        }

        fun isDownloadCanceled(intent: Intent): Boolean {
            return getProgress(intent) == DOWNLOAD_CANCELED
        }

        fun getPlayback(intent: Intent): Int {
            // If the status extra is missing, it reads as PLAYBACK_FINISHED.
            return intent.getIntExtra(EXTRA_PLAYBACK_STATUS, PLAYBACK_FINISHED)
        }

        fun isPlaybackPlaying(intent: Intent): Boolean {
            return getPlayback(intent) == PLAYBACK_PLAYING
        }

        fun isPlaybackFinished(intent: Intent): Boolean {
            return getPlayback(intent) == PLAYBACK_FINISHED
        }

        fun start(context: Context, path: String?) {
            // A null or blank path starts no service at all.
            path ?: return
            if (path.isBlank()) {
                return
            }
            val intent = Intent(context, AudioService::class.java)
                    .putExtra(EXTRA_PATH, path)
            context.startService(intent)
        }
    }

    // player
    private val player: MediaPlayer by lazy { MediaPlayer() }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // The task is cancelled and the fields cleared before release, because the player cannot
        // be used after release().
        taskPair?.second?.cancel(true)
        taskPair = null
        currentUrl = null
        player.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand $intent")
        // On a sticky restart the intent is null, so nothing is prepared.
        intent?.path()?.also {
            prepare(it)
        }
        return START_STICKY
    }

    private fun prepare(url: String) {
        // check already player created
        if (currentUrl == url) {
            if (player.isPlaying) {
                player.pause()
                postFinished(url)
            } else {
                player.start()
                postPlaying(url)
            }
            return
        } else if (taskPair?.first == url) {
            // already doing
            return
        } else {
            // For a different URL, the old task is cancelled and its listeners get a
            // DOWNLOAD_CANCELED progress broadcast.
            taskPair?.second?.cancel(true)
            taskPair?.first?.also { postCanceled(it) }
            taskPair = null
        }
        Timber.d("prepare $url")
        // Stops any current track and clears currentUrl before the new source is set.
        reset()
        AudioExt.playAudio(url, { progress, finished -> // progress
            Timber.d("progress $progress")
            // When finished is true, the numeric progress is replaced by the DOWNLOAD_FINISHED
            // marker.
            postDownloading(url, if (finished) DOWNLOAD_FINISHED else progress)
        }, { fileDescriptor -> // prepared
            player.apply {
                setOnPreparedListener {
                    Timber.d("onPrepared")
                    currentUrl = url
                    start()
                    postPlaying(url)
                }
                setOnCompletionListener {
                    Timber.d("onComplete")
                    // reset() is qualified with this@AudioService because inside apply a bare
                    // reset() would call MediaPlayer.reset and leave currentUrl set.
                    this@AudioService.reset()
                    postFinished(url)
                }
                setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
                    Timber.d("Error: $mp, $what, $extra")
                    this@AudioService.reset()
                    postFinished(url)
                    false
                }
            }
            // already it's prepared when goes here
            taskPair = null
            // prepare player
            player.apply {
                setDataSource(fileDescriptor)
                // prepareAsync returns at once; playback begins in the prepared listener above.
                prepareAsync()
            }
        })?.also { taskPair = Pair(url, it) }
    }

    private fun reset() {
        player.reset()
        currentUrl = null
    }

    private fun postCanceled(url: String) {
        postDownloading(url, DOWNLOAD_CANCELED)
    }

    private fun postDownloaded(url: String) {
        postDownloading(url, DOWNLOAD_FINISHED)
    }

    private fun postDownloading(url: String, progress: Int) {
        val intent = Intent(FILTER_AUDIO_SERVICE_DOWNLOAD)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_PROGRESS, progress)
        broadcastManager.sendBroadcast(intent)
    }

    private fun postPlaying(url: String) {
        postPlaybackStatus(url, PLAYBACK_PLAYING)
    }

    private fun postFinished(url: String) {
        postPlaybackStatus(url, PLAYBACK_FINISHED)
    }

    private fun postPlaybackStatus(url: String, playbackStatus: Int) {
        val intent = Intent(FILTER_AUDIO_SERVICE_PLAYBACK)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_PLAYBACK_STATUS, playbackStatus)
        broadcastManager.sendBroadcast(intent)
    }

}
