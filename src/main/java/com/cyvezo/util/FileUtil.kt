/*
 * Copies a content or file Uri into the app cache directory, can compress photos with Tiny, and
 * hands the resulting File to a StorageAccessListener. toFile does the work on its own
 * single-thread executor. It names the copy through fileName, which takes a name from getFileName
 * and an extension from the name or the MIME type. It posts the outcome back through a main-looper
 * Handler, except for compressed photos, which compressFile reports from Tiny's callback.
 */
package com.cyvezo.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.cyvezo.util.ext.FileExt
import com.cyvezo.util.ext.fileType
import com.zxy.tiny.Tiny
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

/**
 * One options object is built on first use and shared by every compressFile call.
 */
private val compressOptions: Tiny.FileCompressOptions by lazy {
    Tiny.FileCompressOptions().apply {
        size = 3 * 1024f
        isKeepSampling = true
        overrideSource = true
    }
}

/**
 * Copies the content behind this Uri into the app cache dir on a new background thread. Only an
 * image is compressed, and only with compress; otherwise onFileFetched is posted to the main
 * thread. Any exception goes to onError, also on the main thread.
 */
fun Uri.toFile(context: Context, listener: StorageAccessListener, compress: Boolean = false) {
    Handler(Looper.getMainLooper()).also { mainHandler ->
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                val startTime = System.currentTimeMillis()
                // A missing stream throws here, and the catch below turns that into onError.
                val inputStream = context.contentResolver.openInputStream(this)!!
                val size = inputStream.available().also { Timber.d("%s time spend", (System.currentTimeMillis() - startTime).toString()) }

                val filename = fileName(context, this)

                // The whole content is read into memory before any file is created, and use closes
                // the input stream.
                val buffer = inputStream.use { it.readBytes() }

                val cacheDir = context.cacheDir
                val file = File(
                    "%s/%s".format(cacheDir.toString(), File(filename).name)
                )
                // Keeps the target inside the cache dir. File(filename).name drops directories,
                // but a name of ".." still resolves to the cache dir's parent, fails this prefix
                // test and becomes an IOException.
                if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                    throw IOException("Invalid file name: $filename")
                }
                val outputStream = FileOutputStream(file).also {
                    it.use { stream -> stream.write(buffer) }
                }
                // Compression runs only when the flag is set and the copy is a photo; every other
                // case reports the uncompressed copy.
                if (compress && file.fileType == FileExt.TYPE_PHOTO) {
                    compressFile(file, listener)
                } else {
                    mainHandler.post {
                        listener.onFileFetched(file)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mainHandler.post {
                    listener.onError(e)
                }
            }
        }
        // shutdown lets the submitted task finish and then ends the thread, so each call creates
        // and releases its own executor.
        executor.shutdown()
    }
}

private fun compressFile(file: File, listener: StorageAccessListener) {
    Tiny.getInstance().source(file).asFile()
        .withOptions(compressOptions)
        .compress { isSuccess, outfile, t ->
            if (isSuccess) listener.onFileFetched(File(outfile))
            else {
                Timber.e(t)
                listener.onError(Exception(t))
            }
        }
}

/**
 * Adds an extension only when the name has none. A display name "report" with type application/pdf
 * yields "report.pdf", while "photo.jpg" is returned as is.
 */
fun fileName(context: Context, uri: Uri): String {
    val fileName = getFileName(context, uri) ?: ""
    val extension = getFileExt(context, uri, fileName)
    return if (!hasFileExt(fileName)) "$fileName.$extension" else fileName
}

private fun getFileExt(context: Context, uri: Uri, fileName: String): String {
    var fileExt = fileName.getFileExt()
    if (fileExt.isBlank()) {
        fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: ""
    }
    return fileExt
}

private fun hasFileExt(fileName: String) = !TextUtils.isEmpty(fileName.getFileExt())

fun getFileName(context: Context, uri: Uri?): String? {
    var result: String? = null
    if (uri != null) {
        if (uri == Uri.EMPTY) {
            return null
        }
        // Only content Uris are queried for a display name; other schemes go straight to the path
        // fallback.
        if (uri.scheme.equals("content")) {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            cursor.use { cur ->
                if (cur != null && cur.moveToFirst()) {
                    // Spaces are stripped, so "My File.pdf" becomes "MyFile.pdf".
                    result = cur.getString(cur.getColumnIndex(OpenableColumns.DISPLAY_NAME)).replace(" ", "")
                }
            }
        }
        // Fall back to the last segment of the path
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }
    }
    return result
}

fun File.getFileExt(): String = this.name.getFileExt()

fun String?.getFileExt(): String {
    // An extension counts only if the last dot comes after the last slash or backslash:
    // "a/b.tar.gz" gives "gz", and "dir.v1/file" gives an empty string.
    fun String.fileNameData(): Boolean = this.lastIndexOf('.') > Math.max(this.lastIndexOf('/'), this.lastIndexOf('\\'))
    return if (this == null) "" else if (this.fileNameData()) {
        this.substring(this.lastIndexOf('.') + 1)
    } else {
        ""
    }
}
