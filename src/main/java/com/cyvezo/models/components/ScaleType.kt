/*
 * Lists the image scaling modes, each paired with its lowercase string value.
 */
package com.cyvezo.models.components

enum class ScaleType(val scaleType: String) {
    fit("fit"),
    fill("fill"),
    crop("crop")
}
