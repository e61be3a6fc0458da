/*
 * Maps each chat rejection reason to a numeric code and whether retrying may succeed.
 */
package com.cyvezo.pharmacistchat.model

enum class ChatNackReason(val code: Int, val canBeRetried: Boolean) {
    UNDEFINED(0, false),
    INVALID_SENDER_ID(1, false),
    INVALID_SESSION_ID(2, false),
    NOT_READY(3, true),
    ERROR(4, false),
    INVALID_MESSAGE_ID(5, true);
}
