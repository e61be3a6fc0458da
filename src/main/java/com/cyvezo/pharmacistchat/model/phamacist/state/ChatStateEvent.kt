/*
 * Lists seven singleton events in a chat session's life, from connecting to disconnecting.
 */
package com.cyvezo.pharmacistchat.model.phamacist.state

sealed class ChatStateEvent {

    object Connecting : ChatStateEvent()

    object SessionInitiating : ChatStateEvent()

    object PharmacistJoining : ChatStateEvent()

    object RetryingConnection : ChatStateEvent()

    object PromptError : ChatStateEvent()

    object EndingSession : ChatStateEvent()

    object Disconnecting : ChatStateEvent()

}
