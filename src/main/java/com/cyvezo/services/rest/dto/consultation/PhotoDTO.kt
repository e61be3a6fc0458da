/*
 * Holds an image record mapped from JSON by Gson and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, or every later field reads the wrong bytes. Each nullable number is written as an int
 * flag, 0 for null, or 1 followed by the value. The file field has no JSON name and crosses the
 * parcel as a Serializable.
 */
package com.cyvezo.services.rest.dto.consultation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.File

data class PhotoDTO(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("emr_image")
    var emrImage: String? = null,
    @SerializedName("emr_image_300")
    var emrImage300: String? = null,
    @SerializedName("created")
    var created: String? = null,
    @SerializedName("modified")
    var modified: String? = null,
    @SerializedName("emr_category")
    var emrCategory: Int? = null,
    @SerializedName("emr_category_object")
    var emrCategoryObject: EmrCategoryDTO? = null,
    var file: File? = null
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; for example, a null id reads only flag 0
     * and yields null without consuming a long.
     */
    constructor(parcel: Parcel) : this(
        parcel.run { if (readInt() == 0) null else readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.run { if (readInt() == 0) null else readInt() },
        parcel.readParcelable(PhotoDTO::class.java.classLoader),
        parcel.readSerializable() as File?
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id!!)
            }
            writeString(emrImage)
            writeString(emrImage300)
            writeString(created)
            writeString(modified)
            if (emrCategory == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(emrCategory!!)
            }
            // The nested category object must itself be Parcelable; a null reference is written
            // and read back as null.
            writeParcelable(emrCategoryObject, flags)
            writeSerializable(file)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoDTO> {
        override fun createFromParcel(parcel: Parcel): PhotoDTO {
            return PhotoDTO(parcel)
        }

        override fun newArray(size: Int): Array<PhotoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
