/*
 * Lists the phases a chat session can be in as singleton objects; being sealed, a when over them
 * can be exhaustive without an else.
 */
package com.cyvezo.services.freechat.chat.model.phamacist.state

sealed class ChatSessionState {
    object Preparing : ChatSessionState()
    object Connected : ChatSessionState()
    object Disconnected : ChatSessionState()
    object Initiated : ChatSessionState()
    object Ready : ChatSessionState()
    object Ended : ChatSessionState()
    object Error : ChatSessionState()
    object RetryConnection : ChatSessionState()
    object Queue : ChatSessionState()
}
