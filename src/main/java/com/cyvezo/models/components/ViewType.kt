/*
 * Enum of view kinds, each paired with the string key held in value.
 */
package com.cyvezo.models.components

enum class ViewType(val value: String) {
    CONTAINER("container"),
    HORIZONTAL_STACK("hStack"),
    VERTICAL_STACK("vStack"),
    SPACER("spacer"),
    LABEL("label"),
    IMAGE("image"),
    TEXT_INPUT("textInput"),
    DATE_PICKER("datePicker"),
    SELECTOR("selector"),
}
