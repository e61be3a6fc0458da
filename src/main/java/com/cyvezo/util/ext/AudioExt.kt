/*
 * Plays audio through a disk cache keyed by the path's immutableMd5 under the app cache directory.
 * On a hit, onStartPlaying gets the cached file at once and null is returned. On a miss, a
 * DownloadTask started on the path is returned, with progress and a callback that passes the
 * cached file path to onStartPlaying.
 */
package com.cyvezo.util.ext

import com.cyvezo.base.App
import com.cyvezo.services.DownloadTask
import java.io.File

object AudioExt {
    private const val AUDIO_CACHE_DIR = "audio_cache_dir"

    fun playAudio(
        path:String,
        progress: ((percent:Int,isCacheConsumed:Boolean)->Unit)?=null,
        onStartPlaying:((path:String)->Unit)?=null):DownloadTask?
    {
        val audioCacheDirectory = App.getInstance().cacheDir()
        val audiPlayerFilePath = path.immutableMd5()
        val actualPathToAudioCacheDir = audioCacheDirectory.absolutePath + "/$AUDIO_CACHE_DIR/"
        val audioPlayerFileActualPath = actualPathToAudioCacheDir +"/"+ audiPlayerFilePath
        return if (File(audioPlayerFileActualPath).exists())
        {
            onStartPlaying?.invoke(audioPlayerFileActualPath)
            null
        }
        else
        {
            // The cache directory must exist before the download writes its file there.
            File(actualPathToAudioCacheDir).mkdirs()
            DownloadTask.createForFilePath(audioPlayerFileActualPath,progress){onStartPlaying?.invoke(audioPlayerFileActualPath)}
                .apply { execute(path) }
        }
    }

}
