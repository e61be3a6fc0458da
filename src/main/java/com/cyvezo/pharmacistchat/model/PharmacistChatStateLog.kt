/*
 * Lists the chat's lifecycle stages, from init through the pharmacist joining to error or end,
 * each with a readable label.
 */
package com.cyvezo.pharmacistchat.model

enum class PharmacistChatStateLog(val state: String) {
	INIT("Init"),
	CONNECTED("Connected"),
	RETRY_CONNECTED("Retry Connected"),
	SESSION_INITIATED("Session Initiated"),
	PHARMACIST_JOINED("Pharmacist Joined"),
	ERROR("Error"),
	ENDED("Ended"),
}
