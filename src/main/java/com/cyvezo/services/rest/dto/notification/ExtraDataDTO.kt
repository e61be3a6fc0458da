/*
 * Parcelable, Gson-mapped ids linking a notification to a consultation, summary, article or doctor
 * user.
 */
package com.cyvezo.services.rest.dto.notification

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraDataDTO(
    @SerializedName("consultation_id")
    var consultationId: Int?,
    @SerializedName("summary_id")
    var summaryId: Int?,
    @SerializedName("article_id")
    var articleId: Int?,
    @SerializedName("doctor_user")
    var doctorId: Int?
) : Parcelable
