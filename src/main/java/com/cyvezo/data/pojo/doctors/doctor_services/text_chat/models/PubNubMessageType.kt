/*
 * Chat message kinds with integer values, plus classification of a file by MIME type.
 */
package com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models

import com.cyvezo.util.ext.mimeType

import java.io.File

enum class PubNubMessageType(val value: Int) {
    TEXT(1),
    IMAGE(2),
    VIDEO(3),
    AUDIO(4),
    FILE(5);

    companion object {

        fun getFileType(file: File): PubNubMessageType {

            val mimeType = file.mimeType

            // Checks substrings in order, so a type containing both audio and video becomes AUDIO.
            return when {
                mimeType.contains("audio") -> AUDIO
                mimeType.contains("video") -> VIDEO
                mimeType.contains("image") -> IMAGE
                else -> FILE
            }
        }
    }
}
