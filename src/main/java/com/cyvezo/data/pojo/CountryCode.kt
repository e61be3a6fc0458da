package com.cyvezo.data.pojo

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryCode(
    @SerializedName("name")
    val countryName: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("phoneCode")
    val phoneCode: String
) : Parcelable
