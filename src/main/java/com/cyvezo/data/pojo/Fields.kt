/*
 * Describes a named field with a title, description and example values.
 */
package com.cyvezo.data.pojo

data class Fields(
    val name: String,
    val examples: ArrayList<String>,
    val title: String,
    val description: String
)
