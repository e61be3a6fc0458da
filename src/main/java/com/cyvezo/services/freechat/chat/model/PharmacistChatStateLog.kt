/*
 * Lists the states logged for a pharmacist chat, each with a readable label in its state field.
 */
package com.cyvezo.services.freechat.chat.model

enum class PharmacistChatStateLog(val state: String) {
    INIT("Init"),
    CONNECTED("Connected"),
    RETRY_CONNECTED("Retry Connected"),
    SESSION_INITIATED("Session Initiated"),
    PHARMACIST_JOINED("Pharmacist Joined"),
    ERROR("Error"),
    ENDED("Ended"),
}
