/*
 * Lists the eight singleton states a chat session can be in; being objects, they compare by
 * identity.
 */
package com.cyvezo.pharmacistchat.model.phamacist.state

sealed class ChatSessionState {

    object Preparing : ChatSessionState()

    object Connected : ChatSessionState()

    object Disconnected : ChatSessionState()

    object Initiated : ChatSessionState()

    object Ready : ChatSessionState()

    object Ended : ChatSessionState()

    object Error : ChatSessionState()

    object RetryConnection : ChatSessionState()

}
