/*
 * Gson maps id as a Long plus name and is_shown, all nullable; @Parcelize supplies the Parcel
 * code.
 */
package com.cyvezo.services.rest.dto.consultation

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class IllnessDTO(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("is_shown") var isShown: Boolean? = null
) : Parcelable
