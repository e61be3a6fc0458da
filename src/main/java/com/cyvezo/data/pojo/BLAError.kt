/*
 * Holds an error's code and three message texts, each possibly null.
 */
package com.cyvezo.data.pojo

data class BLAError(
    val code:String?,
    val message:String?,
    val messageDev:String?,
    val description:String?
)
