/*
 * Holds a device ID, device type and push token, mapped by Gson to snake_case JSON keys.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class NotificationDeviceDTO(
        @SerializedName("device_id") var uniqueDeviceId: String? = null,
        @SerializedName("device_type") var deviceType: String? = null,
        @SerializedName("token") var pushToken: String? = null
)
