/*
 * Pairs a deep link action with a nullable list of key-value parameters.
 */
package com.cyvezo.data.deeplink

data class DeepLinkData(val action: DeepLinkAction,
                        val params: ArrayList<DeepLinkParam>?)
