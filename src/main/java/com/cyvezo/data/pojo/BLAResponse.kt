/*
 * Holds an issued member access token with its type, timing and client.
 */
package com.cyvezo.data.pojo

data class BLAResponse(
 val expires:String,
 val issued:String,
 val memberAccessToken:String,
 val clientId:String,
 val expiresIn:Int,
 val tokenType:String
)
