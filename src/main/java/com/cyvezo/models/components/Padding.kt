/*
 * Holds four integer padding sizes: top, left, right and bottom.
 */
package com.cyvezo.models.components

data class Padding(
    val top: Int,
    val left: Int,
    val right: Int,
    val bottom: Int
)
