/*
 * Holds one category record that Gson reads from the JSON keys named in the annotations, and lets
 * that record pass between Android components as a Parcelable. writeToParcel and createFromParcel
 * must handle the six fields in the same order, or later reads shift and fields get the wrong
 * values.
 */
package com.cyvezo.services.rest.dto.categories

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable, so an absent JSON key leaves that field null.
 */
data class CategoryDTO(
    @SerializedName("groupName") val groupName: String? = null,
    @SerializedName("categoryPicture") val categoryPicture: String? = null,
    @SerializedName("groupId") val groupId: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("categoryName") val categoryName: String? = null,
    @SerializedName("categoryId") val categoryId: Int? = null
): Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupName)
        parcel.writeString(categoryPicture)
        // Nullable ints are written as a presence flag followed by the value
        if (groupId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(groupId)
        }
        parcel.writeString(description)
        parcel.writeString(categoryName)
        if (categoryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryDTO> {
        /**
         * Reads the fields back in exactly the write order. For each int it reads the flag first
         * and reads the value only when the flag is nonzero, so flag 0 gives null and uses nothing
         * more.
         */
        override fun createFromParcel(parcel: Parcel): CategoryDTO {
            return CategoryDTO(
                groupName = parcel.readString(),
                categoryPicture = parcel.readString(),
                groupId = if (parcel.readInt() == 0) null else parcel.readInt(),
                description = parcel.readString(),
                categoryName = parcel.readString(),
                categoryId = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<CategoryDTO?> {
            return arrayOfNulls(size)
        }
    }
}
