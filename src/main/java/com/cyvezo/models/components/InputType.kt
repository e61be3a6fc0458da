/*
 * Lists the text input kinds, each paired with its lowercase string value.
 */
package com.cyvezo.models.components

enum class InputType(val inputType: String) {
    number("number"),
    text("text"),
    email("email")
}
