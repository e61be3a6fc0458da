/*
 * Parcelable notification model, filled either by Gson from JSON or by fromMap from a flat string
 * map whose values are all strings.
 */
package com.cyvezo.services.rest.dto.notification

import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationDTO(
    @SerializedName(value = "id")
    var id: Long?,

    @SerializedName(value = "created")
    var created: String?,

    @SerializedName(value = "notification_type")
    var notificationType: Int?,

    @SerializedName(value = "message")
    var message: String?,

    @SerializedName(value = "extra_data")
    var extraData: ExtraDataDTO?,

    @SerializedName(value = "is_read")
    var isRead: Boolean?
) : Parcelable {

    companion object {
        /**
         * Returns null unless both type and id are present and numeric-parseable; for example, a
         * map with only notification_type "3" yields null, and "abc" throws NumberFormatException.
         */
        fun fromMap(map: Map<String, String>): NotificationDTO? {
            val notificationType = map["notification_type"]?.toInt() ?: -1
            val notificationId = map["notification_id"]?.toLong() ?: -1
            // -1 is the missing marker, so a real type or id of -1 is rejected too.
            if (notificationType == -1 || notificationId == -1L) return null

            // extra_data arrives as nested JSON text, so it is parsed separately.
            val extraData = if(map.containsKey("extra_data")) Gson().fromJson(map["extra_data"], ExtraDataDTO::class.java) else null
            return NotificationDTO(
                notificationId,
                null,
                notificationType,
                null,
                extraData,
                true
            )
        }

    }


}
