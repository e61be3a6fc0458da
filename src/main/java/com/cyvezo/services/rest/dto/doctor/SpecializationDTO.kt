/*
 * Describes a specialization with an id, a name and a shown flag, read by Gson and passed through
 * Parcels. icon() chooses a drawable from the id for display. The parcel methods write and read
 * the nullable fields behind presence flags in one fixed order.
 */
package com.cyvezo.services.rest.dto.doctor

import android.os.Parcel
import android.os.Parcelable

import com.cyvezo.R
import com.google.gson.annotations.SerializedName

data class SpecializationDTO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("is_shown") var shown: Boolean? = null
) : Parcelable {
    /**
     * Maps a fixed set of ids to drawable resources. A null id or any id not listed, such as 2,
     * falls back to R.drawable.ic_doctors_28dp.
     */
    fun icon(): Int {
        return when (id) {
            1L -> R.drawable.ic_spec_pediatric
            3L -> R.drawable.ic_spec_internal_med
            14L -> R.drawable.ic_spec_surgery
            5L -> R.drawable.ic_spec_obs_gyn
            9L -> R.drawable.ic_spec_derm
            8L -> R.drawable.ic_spec_ent
            12L -> R.drawable.ic_spec_neuro
            6L -> R.drawable.ic_spec_oph
            11L -> R.drawable.ic_spec_ortho
            27L -> R.drawable.ic_spec_psych
            30L -> R.drawable.ic_spec_radiology
            10L -> R.drawable.ic_spec_uro
            25L -> R.drawable.ic_spec_dentist
            else -> R.drawable.ic_doctors_28dp
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) out.writeInt(0) else { out.writeInt(1); out.writeLong(id) }
        out.writeString(name)
        // shown is written as a flag followed by a value: null writes 0, and true writes 1 then 1.
        if (shown == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (shown!!) 1 else 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SpecializationDTO> {
        override fun createFromParcel(parcel: Parcel): SpecializationDTO {
            return SpecializationDTO(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<SpecializationDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecializationDTO> = Creator()
    }
}
