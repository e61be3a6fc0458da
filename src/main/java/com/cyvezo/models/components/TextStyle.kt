/*
 * Lists the text style options, each paired with its lowercase string value.
 */
package com.cyvezo.models.components

enum class TextStyle(val style: String) {
    regular("regular"),
    bold("bold"),
    italic("italic")
}
