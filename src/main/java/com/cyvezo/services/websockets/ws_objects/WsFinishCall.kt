/*
 * Sent as JSON with action preset to WsBaseResponse.FINISH_CALL; default Gson serialization leaves
 * out any of uuid, consultation_id and token still null.
 */
package com.cyvezo.services.websockets.ws_objects

import com.google.gson.annotations.SerializedName

/**
 * Client message that ends the consultation's call.
 */
class WsFinishCall {
    @SerializedName("uuid")
    var uuid: String? = null

    @SerializedName("consultation_id")
    var consultationId: Long? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("action")
    var action: String = WsBaseResponse.FINISH_CALL
}
