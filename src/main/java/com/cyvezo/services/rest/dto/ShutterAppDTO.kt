/*
 * Two non-null flags from JSON saying whether the checkout button and the shutter screen are
 * enabled.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class ShutterAppDTO(
        @SerializedName("checkout_button_enabled") val checkout_button_enabled: Boolean,
        @SerializedName("shutter_screen_enabled") val shutter_screen_enabled: Boolean
)
