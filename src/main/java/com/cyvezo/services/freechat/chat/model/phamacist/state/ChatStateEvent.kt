/*
 * Singleton events for a chat session's lifecycle; being sealed, when expressions over them can
 * omit else.
 */
package com.cyvezo.services.freechat.chat.model.phamacist.state

sealed class ChatStateEvent {
    object Connecting : ChatStateEvent()
    object SessionInitiating : ChatStateEvent()
    object PharmacistJoining : ChatStateEvent()
    object RetryingConnection : ChatStateEvent()
    object PromptError : ChatStateEvent()
    object EndingSession : ChatStateEvent()
    object Disconnecting: ChatStateEvent()
}
