/*
 * Lists the alignment options, each paired with its lowercase string value.
 */
package com.cyvezo.models.components

enum class Align(val align: String) {
    start("start"),
    center("center"),
    end("end")
}
