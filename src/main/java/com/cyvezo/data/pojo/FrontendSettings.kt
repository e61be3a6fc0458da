/*
 * Groups an authentication URL, its type string and an AuthRequest value.
 */
package com.cyvezo.data.pojo

data class FrontendSettings(
    val authUrl: String,
    val authType: String,
    val authRequest: AuthRequest
)
