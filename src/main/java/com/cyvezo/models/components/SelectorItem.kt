package com.cyvezo.models.components

/**
 * One choice of a server-driven selector: the text shown and the value sent back.
 */
data class SelectorItem(
    val text: String,
    val value: String
) {
    /**
     * The Spinner's ArrayAdapter shows this.
     */
    override fun toString(): String = text
}
