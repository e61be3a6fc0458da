/*
 * Text formatting settings, held by ViewStyle.TextStyle as its textFormat.
 */
package com.cyvezo.models.components

data class ViewTextStyle(
    val textSize: Int,
    val textColor: String,
    val textStyle: String,
    val textWeight: String,
)
