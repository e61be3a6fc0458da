/*
 * String labels returned by File.fileType; TYPE_FILE covers any unmatched mime type.
 */
package com.cyvezo.util.ext

object FileExt {

    const val TYPE_AUDIO = "audio"

    const val TYPE_VIDEO = "video"

    const val TYPE_PHOTO = "photo"

    const val TYPE_FILE = "file"
}
