/*
 * Downloads the URL given as the first execute argument into filePath on AsyncTask's background
 * thread, with two optional callbacks for progress and completion. doInBackground copies the body
 * in 1024-byte chunks and publishes a whole percentage whenever the content length is known.
 * onProgressUpdate forwards each value to progress with finished false. onPostExecute then sends
 * 100 with finished true and passes the file to onFinish only on success. AsyncTask runs both
 * callbacks on the UI thread.
 */
package com.cyvezo.services

import android.os.AsyncTask
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import kotlin.math.roundToInt
import timber.log.Timber

class DownloadTask(
    private val filePath: String,
    private val progress: ((progress: Int, finished: Boolean) -> Unit)?,
    private val onFinish: ((file: File) -> Unit)?
) : AsyncTask<String, Int, File?>() {

    companion object {
        fun createForFilePath(filePath: String, progress: ((progress: Int, finished: Boolean) -> Unit)? = null, onFinish: ((file: File) -> Unit)? = null) =
            DownloadTask(filePath, progress, onFinish)
    }

    /**
     * The result is File(filePath). On an IOException, which is logged, or any other Throwable the
     * partial file is deleted and the result is null.
     */
    override fun doInBackground(vararg params: String?): File? {
        try {
            try {
                val url = URL(params[0])
                val connection = url.openConnection()
                // One hundredth of the content length, used to turn bytes read into a percentage
                val fileSize = connection.contentLength.toFloat() / 100f
                connection.connect()
                // The bytes come from url.openStream(), which opens its own connection, so
                // connection above only supplies the length.
                BufferedInputStream(url.openStream(), 8192).use { stream ->
                    val data = ByteArray(1024)
                    FileOutputStream(filePath).use { out ->
                        var total = 0L
                        var count = stream.read(data)
                        while (count != -1) {
                            if (fileSize > 0f) {
                                // Uses the total from before this chunk is added, so the last
                                // value sent stays below 100: with 20.48 and two 1024-byte reads
                                // it publishes 0, then 50.
                                val percent = (total / fileSize).roundToInt()
                                publishProgress(percent)
                            }
                            total += count
                            out.write(data, 0, count)
                            count = stream.read(data)
                        }
                        out.flush()
                    }
                }
            } catch (e: IOException) {
                Timber.e(e)
                File(filePath).delete()
                return null
            }
        } catch (t: Throwable) {
            File(filePath).delete()
            return null
        }
        return File(filePath)
    }


    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        val percent = values[0]
        Timber.d("100/$percent")
        progress?.invoke(percent ?: 0, false)
    }

    /**
     * Always reports 100 with finished true before onFinish, which receives the file only when the
     * download succeeded.
     */
    override fun onPostExecute(result: File?) {
        super.onPostExecute(result)
        progress?.invoke(100, true)
        onFinish?.also { if (result is File) it.invoke(result) }
    }

}
