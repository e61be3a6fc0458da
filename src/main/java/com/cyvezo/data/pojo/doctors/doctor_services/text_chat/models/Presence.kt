/*
 * Gson-mapped chat presence holding a user id and whether they are typing.
 */
package com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models

import com.google.gson.annotations.SerializedName

data class Presence(
    @SerializedName("user_id")
    var userId: Long? = null,
    @SerializedName("typing")
    var isTyping: Boolean = false
)
