/*
 * Holds a consultation summary that Gson fills from JSON keys and that Android can pass between
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order, because a Parcel has no field names and is read back in sequence.
 */
package com.cyvezo.services.rest.dto.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SummaryDTO(
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("modified")
    val modified: String? = null,
    @SerializedName("diagnosis")
    val diagnosis: String? = null,
    @SerializedName("recommendation")
    val recommendation: String? = null,
    @SerializedName("is_edited")
    val isEdited: Boolean = false,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("history")
    val history: String? = null
) : Parcelable {

    /**
     * Writes the fields in constructor order. Any change to their order or count must also be made
     * in Creator.createFromParcel, or every later read gets the wrong value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(created)
        out.writeString(modified)
        out.writeString(diagnosis)
        out.writeString(recommendation)
        out.writeInt(if (isEdited) 1 else 0)
        // A nullable Long needs a presence flag: null writes only 0, while an id of 42 writes 1
        // and then 42, so the reader knows whether a long follows.
        if (id == null) out.writeInt(0) else { out.writeInt(1); out.writeLong(id) }
        out.writeString(history)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SummaryDTO> {
        /**
         * Reads in write order. Kotlin evaluates constructor arguments left to right, which keeps
         * each read lined up with its write.
         */
        override fun createFromParcel(parcel: Parcel): SummaryDTO {
            return SummaryDTO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<SummaryDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SummaryDTO> = Creator()
    }
}
