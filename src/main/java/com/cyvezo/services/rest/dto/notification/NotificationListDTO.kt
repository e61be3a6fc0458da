/*
 * Holds one page of notifications that Gson parses from JSON, with the unread count and a next
 * link. Parcelize lets the page be passed between Android components.
 */
package com.cyvezo.services.rest.dto.notification

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationListDTO(

        @SerializedName("unread_count")
        var unreadCount : Int?,

        @SerializedName("next")
        var next : String?,

        @SerializedName("results")
        var results : List<NotificationDTO>
): Parcelable
