/*
 * Holds a patient record that Gson fills from JSON, accepting both snake_case and camelCase keys,
 * and that Android can pass between components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must visit the properties in exactly the same order. Before each
 * nullable non-String value, an int flag is written: 1 if the value is present and 0 if it is
 * null. Strings are written directly. The class also works out the age in whole years from
 * birthDate and maps language names to short codes.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcel
import android.os.Parcelable
import com.cyvezo.util.ext.convertToDate
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Calendar
import org.joda.time.LocalDate
import org.joda.time.Period

/**
 * createFromParcel passes values by position, so adding or reordering a property means changing
 * this constructor, writeToParcel and the reader together.
 */
data class PatientDTO(
        @SerializedName("id")
        var id: Long? = null,

        @SerializedName("nickname")
        var nickname: String? = null,

        @SerializedName(value = "phone_number", alternate = ["phoneNumber"])
        var phoneNumber: String? = null,

        @SerializedName("province")
        var province: Int? = null,

        @SerializedName(value = "province_obj", alternate = ["provinceObj"])
        var provinceDTO: ProvinceDTO? = null,

        @SerializedName("lang")
        var lang: String? = null,

        @SerializedName("email")
        var email: String? = null,

        @SerializedName(value = "first_name", alternate = ["firstName"])
        var firstName: String? = null,

        @SerializedName(value = "last_name", alternate = ["lastName"])
        var lastName: String? = null,

        @SerializedName(value = "birth_date", alternate = ["birthDate"])
        var birthDate: String? = null,

        @SerializedName("sex")
        var sex: Int? = null,

        @SerializedName(value = "sex_display", alternate = ["sexDisplay"])
        var sexDisplay: String? = null,

        @SerializedName("photo")
        var photo: String? = null,

        @SerializedName(value = "is_finished", alternate = ["isFinished"])
        var isFinished: Boolean? = null,

        @SerializedName("balance")
        var balance: Int = 0,

        @SerializedName("token")
        var token: String? = null,

        @SerializedName(value = "can_receive_notifications", alternate = ["canReceiveNotifications"])
        var canReceiveNotifications: Boolean? = null,

        @SerializedName(value = "can_send_doctor_request", alternate = ["canSendDoctorRequest"])
        var canSendDoctorRequest: Boolean? = null,

        @SerializedName(value = "is_informed_consent_confirmed", alternate = ["isInformedConsentConfirmed"])
        var isInformedConsentConfirmed: Boolean = false,

        @SerializedName(value = "partnered_companies", alternate = ["partneredCompanies"])
        var partneredCompanies: List<PartneredCompanyDTO> = emptyList(),

        @SerializedName(value = "is_selected", alternate = ["isSelected"])
        var selected: Boolean = false
) : Parcelable {

    class Creator : Parcelable.Creator<PatientDTO> {
        override fun createFromParcel(parcel: Parcel): PatientDTO {
            // Each argument reads the next value from the parcel in turn. For a field with a flag,
            // a 0 flag gives null and skips the value read. For example, an id written as 1 then
            // 42L reads back as 42L.
            return PatientDTO(
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                    parcel.readInt().takeIf { it != 0 }?.let { ProvinceDTO.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt() != 0,
                    // size followed by the items, without per-item null markers
                    parcel.readInt().let { size ->
                        ArrayList<PartneredCompanyDTO>(size).apply {
                            // The list is rebuilt from the stored size, so a size of 0 gives an
                            // empty list, never null.
                            repeat(size) {
                                add(PartneredCompanyDTO.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<PatientDTO>(size)
    }

    // The flags argument is passed on unchanged to the nested writeToParcel calls, so nested
    // objects are written with the same flags.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(nickname)
            writeString(phoneNumber)
            province?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // The nested ProvinceDTO writes its own fields inline after the flag, and
            // ProvinceDTO.CREATOR reads them back. Its format therefore has to stay in step with
            // this order as well.
            provinceDTO?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            writeString(lang)
            writeString(email)
            writeString(firstName)
            writeString(lastName)
            writeString(birthDate)
            sex?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(sexDisplay)
            writeString(photo)
            // A nullable Boolean takes two ints: the presence flag, then 1 for true or 0 for
            // false. A null value writes only the single 0.
            isFinished?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            // balance cannot be null, so it is written with no flag. The same holds for
            // isInformedConsentConfirmed and selected, which are written as plain 1 or 0.
            writeInt(balance)
            writeString(token)
            canReceiveNotifications?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            canSendDoctorRequest?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeInt(if (isInformedConsentConfirmed) 1 else 0)
            // Each item is written directly after the size with no null marker, so the reader
            // expects exactly size item records.
            writeInt(partneredCompanies.size)
            partneredCompanies.forEach {
                it.writeToParcel(parcel, flags)
            }
            writeInt(if (selected) 1 else 0)
        }
    }

    // The age comes from turning birthDate into a Date with convertToDate, then into a Joda
    // LocalDate, and taking the years field of the period up to today. The !! throws a
    // NullPointerException when birthDate is null or convertToDate returns null.
    val fullYearsAge: Int
        get() {
            val cal = Calendar.getInstance()
            val birthDateObj: LocalDate = this.birthDate?.convertToDate()!!.let { LocalDate.fromDateFields(it) }
            val currentDate = LocalDate.now()
            return Period.fieldDifference(birthDateObj, currentDate).years
        }

    override fun describeContents(): Int {
        return 0
    }

    // Full language names become their codes, for example "Thai" becomes "th". Any other value,
    // including null or a code that is already short, is returned unchanged.
    fun getFormattedLang(): String? {
        return when(lang) {
            ENG_LANG_FULL -> ENG_LANG
            THAI_LANG_FULL -> THAI_LANG
            else -> lang
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatientDTO> = Creator()

        /**
         * Unlike getFormattedLang, this always returns a code. "English" gives "en", and "Thai" or
         * "th" gives "th". Anything else, including null and "en", falls through to "en".
         */
        fun formatLang(lang: String?): String {
            return when(lang) {
                ENG_LANG_FULL -> ENG_LANG
                THAI_LANG_FULL, THAI_LANG -> THAI_LANG
                else -> ENG_LANG
            }
        }

        private const val ENG_LANG_FULL = "English"
        private const val ENG_LANG = "en"
        private const val THAI_LANG_FULL = "Thai"
        private const val THAI_LANG = "th"
    }
}
