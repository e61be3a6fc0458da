/*
 * Declares how a view opens an attachment picker and receives the resulting file, with pathThrough
 * values accepted by both calls, plus a classifier for attachment kinds.
 */
package com.cyvezo.util.mvp.viewextention

import com.cyvezo.util.ext.fileType
import java.io.File

interface AttachmentSupportView {

    fun openAttachmentDialog(
        supportVideo: Boolean = false,
        supportFiles: Boolean = false,
        vararg pathThrough: Any?
    )

    fun onFileReady(file: File, type: AttachmentType, isFromFile: Boolean, vararg pathThrough: Any?)

    enum class AttachmentType {
        IMAGE, VIDEO, AUDIO, FILE;

        companion object {
            /**
             * Maps the label from fileType to a kind; any label other than photo, video or audio
             * gives FILE.
             */
            fun fromFile(file: File): AttachmentType {
                return when (file.fileType) {
                    "photo" -> IMAGE
                    "video" -> VIDEO
                    "audio" -> AUDIO
                    else -> FILE
                }
            }
        }
    }
}
