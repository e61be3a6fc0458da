/*
 * Reads the duration of an audio source on one background thread and reports it on the main
 * thread. Results are kept in a ten-entry LRU cache keyed by the source string, so a repeated
 * query skips the retriever.
 */
package com.cyvezo.util.ext

import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.util.LruCache

import java.util.concurrent.Executors

import timber.log.Timber

private val executor = Executors.newSingleThreadExecutor()
private val durationCache = LruCache<String, Long>(10)
private val handler = Handler(Looper.getMainLooper())

fun String?.durationAudio(block: (Long?) -> Unit) {
    Timber.d("durationAudio($this)")
    // A null source reports -1 right away on the calling thread. Every other path posts to the
    // main thread.
    this ?: return block(-1)
    durationCache[this]?.let {
        handler.post {
            block(it)
        }
        return
    }
    executor.execute {
        val retriever = MediaMetadataRetriever()
        val time = try {
            retriever.setDataSource(this, mapOf())
            // The duration metadata is in milliseconds, and a value that does not parse becomes
            // null.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: Exception) {
            Timber.e(e, "durationAudio failed")
            null
        } finally {
            // Runs on both success and failure, so the retriever is always released.
            retriever.release()
        }
        Timber.d("durationAudio time: $time)")
        // A failed lookup is neither cached nor reported, so block is not called at all.
        time?.let {
            durationCache.put(this, time)
            handler.post {
                block(time)
            }
        }

    }
}
