/*
 * Gson-mapped chat message that can also be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and Creator.createFromParcel reads them
 * back in that same order, so the two must change together.
 */
package com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

//Chat message over PubNub channel
data class PubNubMessage(
    @SerializedName("is_patient")
    var isPatient: Boolean = false,
    @SerializedName("is_read")
    var isRead: Boolean = false,
    @SerializedName("user_id")
    var userId: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("attachment_id")
    var attachmentId: Long? = null,
    @SerializedName("message_type")
    var messageType: Int = 0,
    @SerializedName("message_uuid")
    var messageUuid: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("attachment_url")
    var attachmentUrl: String? = null,
    @SerializedName("created")
    var date: Long? = null,
    @SerializedName("image")
    var image: String? = null
) : Parcelable {

    /**
     * Rebuilds a message by reading values in exactly the order writeToParcel wrote them. Each
     * nullable Long is preceded by an int flag, where 0 means null.
     */
    class Creator : Parcelable.Creator<PubNubMessage> {
        override fun createFromParcel(parcel: Parcel): PubNubMessage {
            return PubNubMessage(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PubNubMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PubNubMessage> = Creator()
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isPatient) 1 else 0)
        out.writeInt(if (isRead) 1 else 0)
        // Parcel has no nullable long, so an int flag marks presence: null writes only 0, while a
        // value writes 1 and then the long.
        if (userId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(userId!!)
        }
        // writeString handles null Strings itself, so no flag is needed here.
        out.writeString(name)
        if (attachmentId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(attachmentId!!)
        }
        out.writeInt(messageType)
        out.writeString(messageUuid)
        out.writeString(text)
        out.writeString(attachmentUrl)
        if (date == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(date!!)
        }
        out.writeString(image)
    }
}
