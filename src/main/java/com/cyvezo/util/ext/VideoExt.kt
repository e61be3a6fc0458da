package com.cyvezo.util.ext

import com.cyvezo.base.App
import com.cyvezo.services.DownloadTask
import com.iceteck.silicompressorr.SiliCompressor
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.Executors

/**
 * It stores the downloaded video and we return the file path when the video is at hand
 */
private const val VIDEO_CACHE_DIR = "video_cache_dir"
/**
 * When compressing a video the compressed output is stored in this temp folder
 */
private const val VIDEO_COMPRESSION_TEMP_DIR = "video_compressed_temp"

object VideoExt {

    /**
     * Returns false immediately for non-video files and never calls onFileReady. When it returns
     * true, the callback arrives later on the UI thread, or onError on the executor's thread if
     * compression fails.
     */
    fun compressVideo(
        file: File,
        onFileReady: ((File) -> Unit)?,
        by: Quality=Quality.MEDIUM,
        onError: ((Exception) -> Unit)? = null
    ): Boolean {
        val cacheRoot = App.getInstance().cacheDir()

        // only video files are compressed
        if (file.fileType != "video") {
            return false
        }

        // Compress the video file
        val tempPath = "${cacheRoot.absolutePath}/${VIDEO_COMPRESSION_TEMP_DIR}"
        File(tempPath).mkdirs()

        // A new single-thread executor is created on each call, so compression runs off the
        // caller's thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                // The output targets 1280x720 at a 5000000 bit rate and is written into tempPath.
                val compressed = SiliCompressor.with(App.getInstance().provideContext())
                    .compressVideo(
                        file.absolutePath,
                        tempPath,
                        1280,
                        720,
                        5000000
                    )

                App.getInstance().runOnUiThread {
                    onFileReady?.invoke(File(compressed))
                }
            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }
        executor.shutdown()

        // It was a video file so we are going for file compression
        return true
    }

    /**
     * Compression starts on subscription. Exactly one file is emitted: the compressed output, or
     * the input unchanged if it is not a video. The stream never completes, and fails if
     * compression fails.
     */
    fun compressVideoAsync(
        file: File,
        by: Quality=Quality.MEDIUM
    ) = Observable.create<File> { emitter ->
        val didCompress =
            compressVideo(file, onFileReady = { emitter.onNext(it) }, by = by, onError = { emitter.tryOnError(it) })
        if (!didCompress) emitter.onNext(file)
    }

    fun isVideoFileExists(path: String?) : Boolean {
        val cacheRoot = App.getInstance().cacheDir()
        // Null or blank paths return false before any hashing.
        if (path.isNullOrBlank()) return false

        // The cache file name is derived from the source path, so the same path always maps to the
        // same cached file.
        val videoFileName = path.immutableMd5()
        val videoCacheDirectoryPath = "${cacheRoot.absolutePath}/$VIDEO_CACHE_DIR/"
        val filePath = "$videoCacheDirectoryPath/$videoFileName"

        return (File(filePath)).exists()
    }

    fun playVideo(
        path: String,
        progress: ((Int, Boolean) -> Unit)? = null,
        onStartPlaying: ((String) -> Unit)? = null
    ) {
        val cacheRoot = App.getInstance().cacheDir()
        val videoFileName = path.immutableMd5()
        val videoCacheDirectoryPath = "${cacheRoot.absolutePath}/$VIDEO_CACHE_DIR/"
        val filePath = "$videoCacheDirectoryPath/$videoFileName"
        // A cached file triggers onStartPlaying synchronously. Otherwise the file is downloaded to
        // the same path, and the callback runs when the download finishes.
        if ((File(filePath)).exists()) onStartPlaying?.invoke(filePath)
        else {
            // The directory must exist before the download writes into it.
            File(videoCacheDirectoryPath).mkdirs()
            DownloadTask.createForFilePath(
                filePath = filePath,
                progress = progress,
                onFinish = {
                    onStartPlaying?.invoke(filePath)
                }
            ).execute(path)
        }
    }

}
