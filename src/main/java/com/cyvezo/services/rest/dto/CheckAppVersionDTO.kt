/*
 * Gson body sending the app version and device type, with forceUpdate left null unless set.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class CheckAppVersionDTO(
    @SerializedName("app_version") val versionCode: String,
    @SerializedName("device_type") val device_type: String = "android",
    @SerializedName("force_update") val forceUpdate: Boolean? = null
)
