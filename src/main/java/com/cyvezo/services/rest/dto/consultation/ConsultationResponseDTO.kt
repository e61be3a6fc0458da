/*
 * Carries a consultation as the server returns it, filled by Gson from snake_case keys, and passes
 * it between Android components as a Parcelable. writeToParcel flattens the fields in one fixed
 * order, and CREATOR.createFromParcel reads them back in that same order. Adding, removing or
 * reordering a field on one side therefore shifts every later read. The connectionStr extension
 * hands the whole object to WsObjectToJsonActionMapper to build a string.
 */
package com.cyvezo.services.rest.dto.consultation

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.google.gson.annotations.SerializedName

data class ConsultationResponseDTO(

        @SerializedName("photos")
        var photos: List<PhotoDTO>? = null,

        @SerializedName("doctor_user")
        var doctorDetailsDTO: DoctorDetailsDTO? = null,

        @SerializedName("illness")
        var illness: List<IllnessDTO>? = null,

        @SerializedName("summary")
        var summary: SummaryDTO? = null,

        @SerializedName("patient_user")
        var patient: PatientDTO? = null,

        @SerializedName("call_wait_minutes")
        var callWaitMinutes: Int? = null,

        @SerializedName("max_call_duration")
        var maxCallDuration: Int? = null,

        @SerializedName("reject_reason")
        var rejectReason: Int? = null,

        @SerializedName("reject_reason_title")
        var rejectReasonTitle: String? = null,

        @SerializedName("amount")
        var amount: Int = 0,

        @SerializedName("duration")
        var duration: Int = 0,

        @SerializedName("when_start")
        var whenStart: String? = null,

        @SerializedName("consultation_start")
        var consultationStart: String? = null,

        @SerializedName("consultation_type")
        var consultationType: Int = 0,

        @SerializedName("doctor_last_name")
        var doctorLastName: String? = null,

        @SerializedName("doctor_nickname")
        var doctorNickname: String? = null,

        @SerializedName("pub_nub_channel_id")
        var pubNubChannelId: String? = null,

        @SerializedName("room")
        var room: String? = null,

        @SerializedName("symptom")
        var symptom: String? = null,

        @SerializedName("consultation_end")
        var consultationEnd: String? = null,

        @SerializedName("consultation_time")
        var consultationTime: String? = null,

        @SerializedName("id")
        var id: Long? = null,

        @SerializedName("doctor_first_name")
        var doctorFirstName: String? = null,

        @SerializedName("status")
        var status: Int = 0,

        @SerializedName("promo_code_str")
        var promoCode: String? = null

) : Parcelable {
    // A 0 bitmask reports no special contents, such as file descriptors, in the flattened object.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable non-string values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes just the flag 0. A list of two photos writes 1, then 2, then each
        // photo's fields inline with no class name, so the reader must rebuild them as PhotoDTO.
        if (photos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(photos!!.size)
            for (photoDTO in photos!!) {
                photoDTO.writeToParcel(parcel, flags)
            }
        }
        // No presence flag here: writeParcelable records null itself and stores the class name,
        // which readParcelable needs to rebuild the right type.
        parcel.writeParcelable(doctorDetailsDTO, flags)
        // Uses the same flag, size, items layout as photos, but each illness goes through
        // writeParcelable, which writes its class name ahead of its fields.
        if (illness == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(illness!!.size)
            for (illnessDTO in illness!!) {
                parcel.writeParcelable(illnessDTO, flags)
            }
        }
        // summary and patient are written inline by their own writeToParcel, so the flag is the
        // only marker of null.
        if (summary == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            summary!!.writeToParcel(parcel, flags)
        }
        if (patient == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            patient!!.writeToParcel(parcel, flags)
        }
        // Each optional Int takes two ints when set (flag 1, then the value) and one int (0) when
        // null. For example, callWaitMinutes = 5 writes 1, 5.
        if (callWaitMinutes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(callWaitMinutes!!)
        }
        if (maxCallDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxCallDuration!!)
        }
        if (rejectReason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rejectReason!!)
        }
        // writeString encodes null natively, so strings need no flag. The non-null amount,
        // duration, consultationType and status are written directly.
        parcel.writeString(rejectReasonTitle)
        parcel.writeInt(amount)
        parcel.writeInt(duration)
        parcel.writeString(whenStart)
        parcel.writeString(consultationStart)
        parcel.writeInt(consultationType)
        parcel.writeString(doctorLastName)
        parcel.writeString(doctorNickname)
        parcel.writeString(pubNubChannelId)
        parcel.writeString(room)
        parcel.writeString(symptom)
        parcel.writeString(consultationEnd)
        parcel.writeString(consultationTime)
        // id is a Long, so its value follows the flag as writeLong, matching the readLong in
        // createFromParcel.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }
        parcel.writeString(doctorFirstName)
        parcel.writeInt(status)
        parcel.writeString(promoCode)

    }

    // Kotlin exposes this companion as the static CREATOR field that Android looks up to rebuild
    // instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<ConsultationResponseDTO> {
        override fun createFromParcel(parcel: Parcel): ConsultationResponseDTO {
            val photos: List<PhotoDTO>?
            val photosInt = parcel.readInt()
            if (photosInt == 0) {
                photos = null
            } else {
                // The written size presizes the list and bounds the loop. A size of 0 yields an
                // empty list, which is distinct from the null case of flag 0.
                val photosSize = parcel.readInt()
                photos = ArrayList(photosSize)
                for (i in 0 until  photosSize) {
                    val photoDTO = PhotoDTO.createFromParcel(parcel)
                    photos.add(photoDTO)
                }
            }
            // This class's class loader resolves the class name stored by writeParcelable, both
            // here and for each illness below.
            val doctorDetailsDTO: DoctorDetailsDTO? = parcel.readParcelable(ConsultationResponseDTO::class.java.classLoader)

            val illness: List<IllnessDTO>?
            val illnessInt = parcel.readInt()
            if (illnessInt == 0) {
                illness = null
            } else {
                val illnessSize = parcel.readInt()
                illness = ArrayList(illnessSize)
                for (j in 0 until  illnessSize) {
                    val illnessItem = parcel.readParcelable<IllnessDTO>(ConsultationResponseDTO::class.java.classLoader)
                    illness.add(illnessItem!!)
                }
            }

            // Each optional value reads its flag first and only then its payload, in the order
            // writeToParcel used.
            val summary = if (parcel.readInt() == 0){null} else{ SummaryDTO.CREATOR.createFromParcel(parcel)}

            val patient = if (parcel.readInt() == 0){null} else{ PatientDTO.CREATOR.createFromParcel(parcel)}

            val callWaitMinutes = if (parcel.readInt() == 0){null} else{parcel.readInt()}

            val maxCallDuration = if (parcel.readInt() == 0){null} else{parcel.readInt()}

            val rejectReason = if (parcel.readInt() == 0){null} else{parcel.readInt()}

            // Kotlin evaluates arguments left to right, so these inline reads run in
            // constructor-parameter order from rejectReasonTitle onward, which matches the write
            // order. Moving a constructor parameter would pair the values with the wrong fields.
            return ConsultationResponseDTO(
                    photos,
                    doctorDetailsDTO,
                    illness,
                    summary,
                    patient,
                    callWaitMinutes,
                    maxCallDuration,
                    rejectReason,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString())
        }

        /**
         * Supplies a typed array of nulls when Android rebuilds arrays of this type.
         */
        override fun newArray(size: Int): Array<ConsultationResponseDTO?> {
            return arrayOfNulls(size)
        }
    }

}


/**
 * Builds the string by passing the whole response to WsObjectToJsonActionMapper.connectionJson, so
 * that mapper alone decides the format.
 */
fun ConsultationResponseDTO.connectionStr(): String =
    WsObjectToJsonActionMapper.connectionJson(this)
