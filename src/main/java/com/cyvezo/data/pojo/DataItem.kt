/*
 * Pairs two strings, th and en, in a Parcelable data class.
 */
package com.cyvezo.data.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataItem(
    val th: String,
    val en: String,
) : Parcelable
