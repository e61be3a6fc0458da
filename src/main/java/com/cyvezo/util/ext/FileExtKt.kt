package com.cyvezo.util.ext

import android.webkit.MimeTypeMap
import java.io.File

/**
 * Returns the mime type of the current file based on its extension, Make sure that file extension is
 * correct otherwise the result maybe "" or wrong.
 */
val File.mimeType: String
    get() = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(name).run {
                // getFileExtensionFromUrl returns empty for names it cannot parse, such as names
                // with spaces. In that case the last non-empty dot segment is used, so "my
                // file.pdf" gives "pdf". A name with no dot uses the whole name.
                if (isNullOrBlank()) {
                    Regex("\\.").split(name).run {
                        listIterator(size).apply {
                            while (hasPrevious()) {
                                if (previous().isNotEmpty()) {
                                    // Keeps the segments up to the last non-empty one, so "a.b."
                                    // splits to [a, b, ""] and gives "b".
                                    return@run take(nextIndex() + 1)
                                }
                            }
                        }
                        emptyList()
                    }.toTypedArray().run { this[size - 1] }
                } else this
            }
        ) ?: ""


/**
 * Returns the type of current file (photo, audio, video, file)
 */
val File.fileType: String
    get() {
        // Unknown extensions give "", which falls through to TYPE_FILE. Matching is by substring,
        // so "image/png" gives TYPE_PHOTO.
        return with(mimeType) {
            when {
                contains("audio") -> FileExt.TYPE_AUDIO
                contains("video") -> FileExt.TYPE_VIDEO
                contains("image") -> FileExt.TYPE_PHOTO
                else -> FileExt.TYPE_FILE
            }
        }
    }
