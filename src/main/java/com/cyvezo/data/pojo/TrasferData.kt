/*
 * Holds optional bank description, logo and account number strings for a transfer.
 */
package com.cyvezo.data.pojo

data class TrasferData(
    val bankDescription:String? =null,
    val logo:String? =null,
    val accountNumber:String? =null
)
