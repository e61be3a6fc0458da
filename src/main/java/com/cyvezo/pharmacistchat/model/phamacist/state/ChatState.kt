/*
 * Pairs the current session state with optional extra data, which is null by default.
 */
package com.cyvezo.pharmacistchat.model.phamacist.state

data class ChatState(
    val state: ChatSessionState,
    val chatStateData: ChatStateData? = null
)
