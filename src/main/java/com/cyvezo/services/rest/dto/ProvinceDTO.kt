/*
 * Represents a province read from JSON by Gson. It can be parcelled to pass between Android
 * components. Converted to text, it gives only its name.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProvinceDTO(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("is_shown") var isShown: Boolean? = null) : Parcelable {

    /**
     * Returns the name, or an empty string when the name is null, so the result is never null.
     */
    override fun toString(): String {
        return name.orEmpty()
    }

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copies the mutable var into a local so Kotlin can smart-cast it to a non-null Int for
        // writeInt.
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        val isShown = this.isShown
        if (isShown == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isShown) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProvinceDTO> {
        override fun createFromParcel(parcel: Parcel): ProvinceDTO {
            // Reads in write order: a flag then the id, the name, then a flag and 0/1 for isShown.
            // A flag of 0 yields null without reading a value.
            return ProvinceDTO(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else (if (parcel.readInt() != 0) java.lang.Boolean.valueOf(true) else java.lang.Boolean.valueOf(false)))
        }

        override fun newArray(size: Int): Array<ProvinceDTO?> {
            return arrayOfNulls(size)
        }
    }
}
