/*
 * Gson reads id, name and is_shown into nullable fields; @Parcelize generates its Parcel writing
 * and reading.
 */
package com.cyvezo.services.rest.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WorkingConditionsDTO(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("is_shown") var isShown: Boolean? = null
) : Parcelable
