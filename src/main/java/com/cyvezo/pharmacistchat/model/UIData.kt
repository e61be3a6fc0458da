/*
 * Pairs an update operation with optional chat data and message id.
 */
package com.cyvezo.pharmacistchat.model

import com.cyvezo.pharmacistchat.model.phamacist.PharmacistChatData

data class UIData constructor(
    val operation: UpdateOperation,
    val data: PharmacistChatData? = null,
    val messageId: String? = null
)
