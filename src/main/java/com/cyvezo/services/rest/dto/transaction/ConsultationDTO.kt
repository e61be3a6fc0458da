/*
 * Carries a consultation record whose JSON keys Gson maps through the SerializedName annotations,
 * and makes it Parcelable so it can be passed between Android components. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering a
 * field must therefore be mirrored on both sides, or every later value is misread. Nullable Ints
 * and the illness list are preceded by a 0/1 presence flag, while strings, BigDecimals and the
 * photo list rely on the Parcel's own null encoding.
 */
package com.cyvezo.services.rest.dto.transaction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ConsultationDTO(

    @field:SerializedName("doctor_user")
    var doctorUser: Int? = null,

    @field:SerializedName("promo_code_str")
    var promoCodeStr: String? = null,

    @field:SerializedName("symptom")
    var symptom: String? = null,

    @field:SerializedName("amount")
    var amount: BigDecimal? = null,

    @field:SerializedName("discount")
    var discount: BigDecimal? = null,

    @field:SerializedName("patient_user")
    var patientUser: Int? = null,

    @field:SerializedName("when_start")
    var whenStart: String? = null,

    @field:SerializedName("consultation_type")
    var consultationType: Int? = null,

    @field:SerializedName("promo_code")
    var promoCode: Int? = null,

    @field:SerializedName("id")
    var id: Int? = null,

    @field:SerializedName("photos")
    var photos: MutableList<String>? = null,

    @field:SerializedName("illness")
    var illness: List<Int?>? = null

) : Parcelable

{

    // Nullable values are stored behind a 0/1 presence flag.
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        source.readString(),
        source.readSerializable() as BigDecimal?,
        source.readSerializable() as BigDecimal?,
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        source.createStringArrayList(),
        if (source.readInt() == 0) null else {
            // The element count follows the list's presence flag, and each element then carries
            // its own flag: illness = [3, null] is written as 1, 2, 1, 3, 0.
            val size = source.readInt()
            val ans = ArrayList<Int?>(size)
            repeat(size) {ans.add(
                if (source.readInt() == 0) null else source.readInt()
            )}
            ans
        }
    )

    override fun describeContents() = 0

    // The write order here defines the wire format: doctorUser = 7 becomes 1, 7, and a null
    // doctorUser becomes a single 0.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (doctorUser == null) writeInt(0) else {
            writeInt(1)
            writeInt(doctorUser!!)
        }
        writeString(promoCodeStr)
        writeString(symptom)
        // BigDecimal goes through Java serialization, so amount and discount keep their exact
        // scale.
        writeSerializable(amount)
        writeSerializable(discount)
        if (patientUser == null) writeInt(0) else {
            writeInt(1)
            writeInt(patientUser!!)
        }
        writeString(whenStart)
        if (consultationType == null) writeInt(0) else {
            writeInt(1)
            writeInt(consultationType!!)
        }
        if (promoCode == null) writeInt(0) else {
            writeInt(1)
            writeInt(promoCode!!)
        }
        if (id == null) writeInt(0) else {
            writeInt(1)
            writeInt(id!!)
        }
        writeStringList(photos)
        if (illness == null) writeInt(0) else {
            writeInt(1)
            writeInt(illness!!.size)
            illness!!.forEach {
                if (it == null) writeInt(0) else {
                    writeInt(1)
                    writeInt(it)
                }
            }
        }
        Unit
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConsultationDTO> = object : Parcelable.Creator<ConsultationDTO> {
            override fun createFromParcel(source: Parcel): ConsultationDTO = ConsultationDTO(source)
            // The array slots start null and are filled by whoever unparcels the array.
            override fun newArray(size: Int): Array<ConsultationDTO?> = arrayOfNulls(size)
        }
    }
}
