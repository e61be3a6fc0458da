/*
 * Carries a special-info item parsed by Gson from id, name and is_shown, plus a local checked flag
 * that is never serialized to JSON. As a TagView.Tag its checked state is read through isChecked
 * and flipped by toggle. For Parcelable, writeToParcel and CREATOR write and read the fields in
 * one fixed order, so a change to one must be matched in the other.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.ui.view.TagView
import com.google.gson.annotations.SerializedName

class SpecialInfoDTO(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("is_shown") var isShown: Boolean? = null,
        var checked: Boolean = false
) : Parcelable, TagView.Tag {
    override val isChecked: Boolean
        get() = checked

    override fun toggle() {
        checked = !checked
    }

    override fun toString(): String {
        // When name is null, the id is used instead; with both null the result is the text "null".
        return name ?: id.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by an int flag: 0 for null, 1 when the value follows
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local value because a mutable property cannot be smart-cast
        // to non-null.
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
        parcel.writeInt(if (checked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SpecialInfoDTO> {
        override fun createFromParcel(parcel: Parcel): SpecialInfoDTO {
            // Reads follow the write order, with Kotlin evaluating the arguments left to right.
            // For example, id 5 with isShown false is read as the ints 1, 5, then the name, then
            // 1, 0, then checked.
            return SpecialInfoDTO(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SpecialInfoDTO?> {
            return arrayOfNulls(size)
        }
    }

}
