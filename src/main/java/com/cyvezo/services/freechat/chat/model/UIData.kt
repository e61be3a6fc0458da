/*
 * Pairs an UpdateOperation with optional chat data and an optional message id, both of which
 * default to null.
 */
package com.cyvezo.services.freechat.chat.model

import com.cyvezo.services.freechat.chat.model.phamacist.PharmacistChatData

data class UIData(
        val operation: UpdateOperation,
        val data: PharmacistChatData? = null,
        val messageId: String? = null)
