/*
 * Lists the text weight options, each paired with its lowercase string value.
 */
package com.cyvezo.models.components

enum class TextWeight(val weight: String) {
    light("light"),
    medium("medium"),
    regular("regular")
}
