/*
 * Describes one binding rule as a type, a title and a list of Fields.
 */
package com.cyvezo.data.pojo

data class BindingRule(
    val type: String,
    val title: String,
    val fields: ArrayList<Fields>
)
