/*
 * Holds a consultation record that Gson fills from JSON through the serialized names, and flattens
 * it into an Android Parcel for passing between components. writeToParcel writes the fields in a
 * fixed order, and Creator.createFromParcel reads them back by position into the constructor, so
 * the two sequences must change together. Nullable numbers are written as a presence flag followed
 * by the value, while strings rely on Parcel's own null handling. The class is open, so subclasses
 * inherit this parcel layout unless they override it.
 */
package com.cyvezo.services.rest.dto.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class ConsultationDTO(
    @SerializedName("call_wait_minutes")
    var callWaitMinutes: Int? = null,

    @SerializedName("max_call_duration")
    var maxCallDuration: Int? = null,

    @SerializedName("reject_reason")
    var rejectReason: Int? = null,

    @SerializedName("reject_reason_title")
    var rejectReasonTitle: String? = null,

    @SerializedName("amount")
    var amount: Int = 0,

    @SerializedName("duration")
    var duration: Int = 0,

    @SerializedName("when_start")
    var whenStart: String? = null,

    @SerializedName("consultation_start")
    var consultationStart: String? = null,

    @SerializedName("consultation_type")
    var consultationType: Int = 0,

    @SerializedName("doctor_last_name")
    var doctorLastName: String? = null,

    @SerializedName("doctor_nickname")
    var doctorNickname: String? = null,

    @SerializedName("pub_nub_channel_id")
    var pubNubChannelId: String? = null,

    @SerializedName("room")
    var room: String? = null,

    @SerializedName("symptom")
    var symptom: String? = null,

    @SerializedName("consultation_end")
    var consultationEnd: String? = null,

    @SerializedName("consultation_time")
    var consultationTime: String? = null,

    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("doctor_first_name")
    var doctorFirstName: String? = null,

    @SerializedName("status")
    var status: Int = 0,

    @SerializedName("promo_code_str")
    var promoCode: String? = null
) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel){
        // Each nullable Int is written as flag 0 for null, or flag 1 followed by the value. For
        // example, callWaitMinutes = 5 writes 1, 5 and null writes only 0, so the reader consumes
        // one or two ints.
        if (callWaitMinutes == null){
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(callWaitMinutes!!)
        }
        if (maxCallDuration == null){
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(maxCallDuration!!)
        }
        if (rejectReason == null){
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(rejectReason!!)
        }
        // writeString records null itself, so strings need no presence flag.
        writeString(rejectReasonTitle)
        // Non-null Int fields are written without a flag. A key missing from the JSON therefore
        // leaves the default 0, and that 0 survives the round trip.
        writeInt(amount)
        writeInt(duration)
        writeString(whenStart)
        writeString(consultationStart)
        writeInt(consultationType)
        writeString(doctorLastName)
        writeString(doctorNickname)
        writeString(pubNubChannelId)
        writeString(room)
        writeString(symptom)
        writeString(consultationEnd)
        writeString(consultationTime)
        // id uses the same flag scheme but writes a Long, so the reader must call readLong after a
        // nonzero flag.
        if (id == null){
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(id!!)
        }
        writeString(doctorFirstName)
        writeInt(status)
        // promoCode is the last slot. Any added field must be written after it and read in the
        // matching final constructor position.
        writeString(promoCode)
    }

    class Creator : Parcelable.Creator<ConsultationDTO> {
        /**
         * Kotlin evaluates arguments left to right, so each flag readInt runs before the value
         * read it guards.
         */
        override fun createFromParcel(parcel: Parcel): ConsultationDTO {
            // Arguments are read in the same order writeToParcel wrote them
            return ConsultationDTO(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Parcel uses this for typed arrays; the slots stay null until filled.
         */
        override fun newArray(size: Int): Array<ConsultationDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConsultationDTO> = Creator()
    }
}
