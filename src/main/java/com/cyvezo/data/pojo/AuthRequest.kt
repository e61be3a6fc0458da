/*
 * Holds a client id and a client secret id as one immutable value.
 */
package com.cyvezo.data.pojo

data class AuthRequest(val clientId: String, val clientSecretId: String)
