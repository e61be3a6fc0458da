/*
 * Names the session control messages, each carrying the string value sent on the wire.
 */
package com.cyvezo.pharmacistchat.model

enum class SessionCtrlType(val value: String) {
    INITIATE("InitiateSession"),
    INITIATED("Initiated"),
    JOINED("Joined"),
    LEAVE("Leave"),
    END("End"),
    SESSION_RECONNECTED("SessionReconnected")
}
