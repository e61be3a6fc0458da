/*
 * Holds the common fields of a websocket server message, which Gson fills from snake_case keys,
 * and makes them Parcelable so they can be passed between Android components. writeToParcel and
 * CREATOR must keep the same field order: uuid, a presence flag with the consultation id, status,
 * then action. The companion also lists the known action strings.
 */
package com.cyvezo.services.websockets.ws_objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class WsBaseResponse(

    @SerializedName("uuid") val uuid: String? = null,

    @SerializedName("consultation_id") val consultationId: Long? = null,

    @SerializedName("status") val status: String? = null,

    @SerializedName("action") @Action val action: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        // A nullable Long cannot be written directly, so an int flag comes first: 0 means null,
        // and 1 means a long follows. For example, id 42 is written as 1 and then 42.
        if (consultationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(consultationId)
        }
        parcel.writeString(status)
        parcel.writeString(action)
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Action

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WsBaseResponse> = object : Parcelable.Creator<WsBaseResponse> {

            override fun createFromParcel(parcel: Parcel): WsBaseResponse {
                return WsBaseResponse(
                    uuid = parcel.readString(),
                    consultationId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    status = parcel.readString(),
                    action = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<WsBaseResponse?> = arrayOfNulls(size)
        }
        const val ACCEPT = "accept"
        const val NEW_CALL = "new_call"
        const val DISCONNECT = "disconnect"
        const val FINISH_CALL = "finish_call"
        const val INITILIZE_CHAT = "initialize_chat"
        const val REJECT = "reject"
        const val EXPIRE = "expire"
    }
}
