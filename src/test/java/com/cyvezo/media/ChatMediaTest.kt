/*
 * Drives chat media through the app's own screens and service against the backend from AppTest:
 * the video player, the audio service's broadcasts, the download helper and the consultation
 * chat's attachment picker. Each test puts content on the backend or writes a picked file, acts
 * through views or intents, and lets AppDriver.settle run the pending work. It then compares
 * bytes, the order of broadcasts or the recorded download requests.
 */
package com.cyvezo.media

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.consultation.paidConsultation
import com.cyvezo.services.audio.AudioService
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsActivity
import com.cyvezo.ui.screen.other.video.VideoPlayerActivity
import com.cyvezo.util.ext.ValueStorage
import com.cyvezo.util.mvp.BaseView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL

/** Jobs 68, 71, 72, 73: a chat's video, voice note and file, sent from the gallery or served from the backend's file links. */
class ChatMediaTest : AppTest() {

    /**
     * A getter, so each access reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun videoIsDownloadedThenPlayed() {
        // The bytes cycle through 0 to 250, so index 251 is 0 again; a copy that is shifted or cut
        // short fails the array comparison.
        val content = ByteArray(50_000) { (it % 251).toByte() }
        val url = backend.addFile("clip.mp4", content)
        val player = AppDriver.launch(VideoPlayerActivity.intent(app, url))
        AppDriver.settle(3000)
        // The shadow keeps the path handed to the VideoView, which must name a local file holding
        // the downloaded bytes.
        val path = shadowOf(player.findViewById<VideoView>(R.id.videoView)).videoPath
        assertArrayEquals(content, File(path).readBytes())
    }

    @Test
    fun voiceNoteIsDownloadedThenPlayedWithBroadcasts() {
        val url = backend.addFile("note.m4a", ByteArray(20_000) { 7 })
        // Every data source reports a 600,000 ms duration and no preparation delay, so playback
        // starts at once and is still running when the events are checked.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val events = ArrayList<String>()
        // Registered before the service starts so that no broadcast is missed; each broadcast must
        // carry the note's URL and is reduced to one of four labels.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                assertEquals(url, AudioService.getUrl(intent))
                events += when {
                    AudioService.broadcastDownload(intent) -> if (AudioService.isDownloadFinished(intent)) "downloaded" else "progress"
                    AudioService.isPlaybackPlaying(intent) -> "playing"
                    else -> "stopped"
                }
            }
        }, AudioService.filter())

        AudioService.start(app, url)
        // Robolectric only records the start, so the service is built from that intent and
        // onStartCommand is called by hand, because create() runs onCreate alone.
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(AudioService::class.java, start).create().get()
        service.onStartCommand(start, 0, 1)
        AppDriver.settle(3000)
        // The last download event must be the finished one, even if progress events came before
        // it, and playback must come after the download.
        assertEquals("downloaded", events.last { it == "progress" || it == "downloaded" })
        assertEquals("playing", events.last())
        // the same note again pauses it
        service.onStartCommand(start, 0, 2)
        AppDriver.settle(200)
        assertEquals("stopped", events.last())
    }

    @Test
    fun chatFileIsDownloadedOnceThenTheDownloadsListOpens() {
        // Logs in by storing the token returned for a new backend user.
        ValueStorage.Token.set(backend.registeredUser("66812345678", "Somchai", "Dee"))
        val url = backend.addFile("report.pdf", byteArrayOf(37, 80, 68, 70))
        val host = AppDriver.launch(Intent(app, EMedicalRecordsActivity::class.java))
        (host as BaseView).download(url)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The shadow DownloadManager keeps every enqueued request, so the count shows how many
        // downloads the helper asked for.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(url, request.uri.toString())
        assertEquals("report.pdf", request.title)
        (host as BaseView).download(url)
        // A second download of the same URL adds no request and opens the system downloads list
        // instead.
        assertEquals(1, downloads.requestCount)
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(host).nextStartedActivity.action)
    }

    @Test
    fun voiceNotePickedInTheConsultationChatIsSentAsPicked() {
        // Granted before the room opens, so the gallery pick is not stopped by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (consultation, intent) = paidConsultation(backend, "66812345678", 1)
        val room = AppDriver.launch(intent) as FragmentActivity
        AppDriver.settle(3000)
        // The consultation is accepted only after the room has loaded, and the chat gets time to
        // receive that before anything is attached.
        backend.acceptConsultation(consultation)
        AppDriver.settle(3000)

        room.findViewById<View>(R.id.ivAttach).performClick()
        AppDriver.settle(500)
        (room.supportFragmentManager.findFragmentByTag("AttachmentDialog") as DialogFragment)
            .requireDialog().findViewById<View>(R.id.tvPickFromGallery).performClick()
        AppDriver.settle(500)
        val content = ByteArray(20_000) { (it % 199).toByte() }
        val note = File(room.cacheDir, "picked/note.m4a").apply { parentFile!!.mkdirs(); writeBytes(content) }
        // The gallery activity never runs; the recorded request is answered with a file URI, as
        // the picker would return it.
        shadowOf(room).receiveResult(shadowOf(room).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(note)))
        AppDriver.settle(3000)
        // The messages must hold an uploaded media link ending in the picked file's name; find()
        // returns null and !! throws if nothing was sent.
        val url = Regex("https://legacy-api\\.example/media/\\d+/note\\.m4a").find(backend.consultationMessages(consultation).joinToString())!!.value
        // Reading the link back must give exactly the picked bytes, so the note was sent
        // unchanged.
        assertArrayEquals(content, URL(url).readBytes())
    }
}
