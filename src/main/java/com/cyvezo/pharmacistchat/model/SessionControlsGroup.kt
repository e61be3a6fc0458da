/*
 * Bundles the four sink handlers for session start, pharmacist joining, session end and
 * reconnection into one value, so they can be passed together.
 */
package com.cyvezo.pharmacistchat.model

import com.cyvezo.pharmacistchat.component.sink.EndMessageHandler
import com.cyvezo.pharmacistchat.component.sink.InitiatedHandler
import com.cyvezo.pharmacistchat.component.sink.PharmacistJoinedHandler
import com.cyvezo.pharmacistchat.component.sink.ReconnectionHandler

data class SessionControlsGroup(
	val initiatedHandler: InitiatedHandler,
	val pharmacistJoinedHandler: PharmacistJoinedHandler,
	val endMessageHandler: EndMessageHandler,
	val reconnectionHandler: ReconnectionHandler,
)
