/*
 * Sealed root for chat side effects; no subtypes are declared here.
 */
package com.cyvezo.pharmacistchat.model.phamacist.state

sealed class ChatSideEffect
