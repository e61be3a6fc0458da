package com.cyvezo.services.websockets.ws_objects

import com.google.gson.annotations.SerializedName

/**
 * The doctor declined the consultation; reason is "1".."4" (busy, outside speciality,
 * insufficient information, urgent case).
 */
class WsRejectResponse(
    @SerializedName("reason") val reason: String? = null
) : WsBaseResponse()
