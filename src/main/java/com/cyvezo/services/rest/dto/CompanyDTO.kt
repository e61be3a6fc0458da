/*
 * Carries one company record that Gson reads from JSON and that Android components pass to each
 * other as a Parcelable. writeToParcel and CREATOR.createFromParcel handle the fields in the same
 * order (id, name, isShown, hasTerms, logo, field_name), so both must change together.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CompanyDTO(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("is_shown") val isShown: Boolean? = null,
    @SerializedName("has_terms") val hasTerms: Boolean? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("field_name") val field_name: String? = null,
) : Parcelable {
    /**
     * True only when id is present and equal to 1; a null id gives false.
     */
    fun requireOTP(): Boolean = id != null && id == 1

    /**
     * A null name prints as an empty string rather than "null".
     */
    override fun toString(): String = name.orEmpty()

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // Each nullable number or boolean is written as a presence flag, 0 for null or 1 for set,
        // and the value follows only when set; for example, id 7 writes 1 and then 7.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        if (isShown == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean is stored as an int, with true written as 1 and false as 0.
            parcel.writeInt(if (isShown == true) 1 else 0)
        }
        if (hasTerms == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasTerms == true) 1 else 0)
        }
        parcel.writeString(logo)
        parcel.writeString(field_name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyDTO> = object : Parcelable.Creator<CompanyDTO> {
            // Reads in exactly the order written, and a flag of 0 skips the value read and
            // restores null.
            override fun createFromParcel(parcel: Parcel): CompanyDTO = CompanyDTO(
                id = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                name = parcel.readString(),
                isShown = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                hasTerms = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                logo = parcel.readString(),
                field_name = parcel.readString(),
            )

            override fun newArray(size: Int): Array<CompanyDTO?> = arrayOfNulls(size)
        }
    }
}
