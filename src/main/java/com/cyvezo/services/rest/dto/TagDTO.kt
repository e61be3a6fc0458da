/*
 * Holds a tag with id and name parsed by Gson, usable as a TagView.Tag and as a Parcelable. Unlike
 * SpecialInfoDTO, it keeps no checked state. Because it is a data class, equality compares only id
 * and name.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.ui.view.TagView
import com.google.gson.annotations.SerializedName

data class TagDTO(
        @SerializedName("id") var id: Long? = null,
        @SerializedName("name") var name: String? = null
) : Parcelable, TagView.Tag {

    /**
     * A null name is shown as an empty string, not the id.
     */
    override fun toString(): String {
        return name ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It always reports unchecked, and toggle does nothing, so selection cannot change it.
     */
    override val isChecked: Boolean
        get() = false

    override fun toggle() {
    }

    // The id is preceded by an int flag: 0 for null, 1 when the value follows
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TagDTO> {
        override fun createFromParcel(parcel: Parcel): TagDTO {
            // The flag is read first and decides whether a long follows, which mirrors
            // writeToParcel.
            return TagDTO(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<TagDTO?> {
            return arrayOfNulls(size)
        }
    }
}
