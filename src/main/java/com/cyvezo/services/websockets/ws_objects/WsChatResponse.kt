/*
 * Extends the base websocket message with a chat channel id and a consultation object, which Gson
 * parses from pub_nub_channel_id and consultation_object. Its parcel holds the channel id, then a
 * 0 or 1 presence flag, then the consultation's own parcel data, and CREATOR reads them back in
 * that order.
 */
package com.cyvezo.services.websockets.ws_objects

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.google.gson.annotations.SerializedName

data class WsChatResponse(

        @SerializedName("pub_nub_channel_id")
        var pubNubChannelId: String? = null,

        @SerializedName("consultation_object")
        var consultationObject: ConsultationResponseDTO? = null

) : WsBaseResponse() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pubNubChannelId)
        // The nested consultation is written only when it is present. The 0 or 1 before it tells
        // createFromParcel whether to parse one.
        if (consultationObject == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            consultationObject!!.writeToParcel(parcel, flags)
        }
    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WsChatResponse> = object : Parcelable.Creator<WsChatResponse> {

            override fun createFromParcel(parcel: Parcel): WsChatResponse {
                return WsChatResponse(
                        pubNubChannelId = parcel.readString(),
                        consultationObject = if (parcel.readInt() == 0) null else ConsultationResponseDTO.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<WsChatResponse?> = arrayOfNulls(size)
        }
    }
}
