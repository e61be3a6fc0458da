/*
 * Parcelable district record: an id, two name strings and a provinceId reference.
 */
package com.cyvezo.data.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class District(
    val id: Int,
    val nameTh: String,
    val nameEn: String,
    val provinceId: Int
) : Parcelable
