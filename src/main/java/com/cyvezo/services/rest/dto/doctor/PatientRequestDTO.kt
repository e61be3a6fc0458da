/*
 * Holds a server reply with success and permission flags, two messages and a balance, mapped by
 * Gson and parcelable between components. Every nullable non-string field is written behind a
 * presence flag and read back in the same order.
 */
package com.cyvezo.services.rest.dto.doctor

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PatientRequestDTO(
    @SerializedName("success") var success: Boolean? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("detail") var detail: String? = null,
    @SerializedName("can_send_doctor_request") var canSendDoctorRequest: Boolean? = null,
    @SerializedName("balance") var balance: Int? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nullable Boolean takes up to two ints: null writes 0, false writes 1 then 0, and true
        // writes 1 then 1.
        if (success == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (success!!) 1 else 0) }
        out.writeString(message)
        out.writeString(detail)
        if (canSendDoctorRequest == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (canSendDoctorRequest!!) 1 else 0) }
        // balance uses the same flag, so a balance of 0 is written as 1 then 0 and stays distinct
        // from null.
        if (balance == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(balance!!) }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PatientRequestDTO> {
        /**
         * Each conditional read takes the flag first and reads the value only when the flag is
         * non-zero, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): PatientRequestDTO {
            return PatientRequestDTO(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<PatientRequestDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatientRequestDTO> = Creator()
    }
}
