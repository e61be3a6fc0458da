/*
 * Sealed base type for chat side effects, with no members of its own.
 */
package com.cyvezo.services.freechat.chat.model.phamacist.state

sealed class ChatSideEffect
