/*
 * Pairs a country code with a local number and makes the pair Parcelable. writeToParcel writes the
 * country code and then the number, and the parcel constructor reads them back in that same order.
 */
package com.cyvezo.ui.screen.store.model

import android.os.Parcel
import android.os.Parcelable

import com.cyvezo.data.pojo.CountryCode

data class PhoneNumber(
    val countryCode: CountryCode,
    val number: String
) : Parcelable {

    /**
     * Falls back to a CountryCode of three empty strings, and to an empty number, when the parcel
     * yields null.
     */
    constructor(parcel: Parcel) : this(
        countryCode = parcel.readParcelable(CountryCode::class.java.classLoader)
            ?: CountryCode("", "", ""),
        number = parcel.readString() ?: ""
    ) {
    }

    fun toText(): String {
        // Joins phone code and number with no separator, so phone code +66 and number 812345678
        // give +66812345678.
        return "${countryCode.phoneCode}$number"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(countryCode, flags)
        parcel.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneNumber> {

        private const val DEFAULT_COUNTRY_NAME: String = "Thailand"
        private const val DEFAULT_COUNTRY_CODE: String = "TH"
        private const val DEFAULT_COUNTRY_PHONE_CODE: String = "+66"

        override fun createFromParcel(parcel: Parcel): PhoneNumber {
            return PhoneNumber(parcel)
        }

        override fun newArray(size: Int): Array<PhoneNumber?> {
            return arrayOfNulls(size)
        }

        fun defaultCountryCode() : CountryCode {
            return CountryCode(
                countryName = DEFAULT_COUNTRY_NAME,
                code = DEFAULT_COUNTRY_CODE,
                phoneCode = DEFAULT_COUNTRY_PHONE_CODE
            )
        }
    }
}
