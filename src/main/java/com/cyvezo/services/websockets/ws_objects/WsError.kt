package com.cyvezo.services.websockets.ws_objects

import com.google.gson.annotations.SerializedName

/**
 * A socket message with status "error".
 */
class WsError(
    @SerializedName("message_type") val messageType: String? = null,
    @SerializedName("message") val message: String = ""
) {
    companion object {
        /**
         * The consultation has already finished.
         */
        const val ERROR_ALREADY_FINISHED = "already_finished"
    }
}
