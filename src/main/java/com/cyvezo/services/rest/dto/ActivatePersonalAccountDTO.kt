/*
 * Gson request body carrying an is_selected flag, true unless set.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

data class ActivatePersonalAccountDTO (
    @SerializedName("is_selected")
    var isSelected: Boolean = true)
