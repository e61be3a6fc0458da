/*
 * Carries one partnered company record read from JSON by Gson and lets it pass between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the eight
 * fields in the same order and with the same flag layout. A Parcel is read back strictly in
 * sequence, so any mismatch shifts every later read.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PartneredCompanyDTO(
        @SerializedName("balance") val balance: Int? = null,
        @SerializedName("policy_number") val policyNumber: String? = null,
        @SerializedName("is_selected") val isSelected: Boolean? = null,
        @SerializedName("id_string") val idString: String? = null,
        @SerializedName("id_type") val idType: Int? = null,
        @SerializedName("id") val id: Int? = null,
        @SerializedName("display_name") val displayName: String? = null,
        @SerializedName("expiration_date") val expirationDate: String? = null
) : Parcelable {

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: a balance of 250 writes 1 then 250, while a null balance writes only 0. The
        // reader therefore reads the value int only after it sees flag 1.
        if (balance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(balance)
        }
        parcel.writeString(policyNumber)
        if (isSelected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present Boolean takes two ints: flag 1, then 1 for true or 0 for false.
            parcel.writeInt(if (isSelected) 1 else 0)
        }
        parcel.writeString(idString)
        if (idType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(idType)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(displayName)
        parcel.writeString(expirationDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartneredCompanyDTO> {
        /**
         * Arguments are evaluated left to right, so each readInt or readString takes the next slot
         * in write order. The inner readInt runs only when the flag was non-zero.
         */
        override fun createFromParcel(parcel: Parcel): PartneredCompanyDTO {
            return PartneredCompanyDTO(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<PartneredCompanyDTO?> {
            return arrayOfNulls(size)
        }
    }
}
