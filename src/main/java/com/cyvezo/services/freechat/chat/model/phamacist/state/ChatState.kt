/*
 * Pairs the current session phase with optional extra data, null by default.
 */
package com.cyvezo.services.freechat.chat.model.phamacist.state

data class ChatState(
    val state: ChatSessionState,
    val chatStateData: ChatStateData? = null
)
