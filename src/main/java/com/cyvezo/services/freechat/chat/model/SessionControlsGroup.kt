/*
 * Bundles the five session-control handlers into one value, so they can be passed around and
 * destructured together.
 */
package com.cyvezo.services.freechat.chat.model

import com.cyvezo.services.freechat.chat.component.sink.EndMessageHandler
import com.cyvezo.services.freechat.chat.component.sink.InitiatedHandler
import com.cyvezo.services.freechat.chat.component.sink.PharmacistJoinedHandler
import com.cyvezo.services.freechat.chat.component.sink.QueueMessageHandler
import com.cyvezo.services.freechat.chat.component.sink.ReconnectionHandler

/**
 * As a data class, its equality and copy cover all five handlers, and its component functions
 * follow declaration order, starting with initiatedHandler.
 */
data class SessionControlsGroup (
 val initiatedHandler: InitiatedHandler,
 val pharmacistJoinedHandler: PharmacistJoinedHandler,
 val endMessageHandler: EndMessageHandler,
 val reconnectionHandler: ReconnectionHandler,
 val queueMessageHandler: QueueMessageHandler,
)
