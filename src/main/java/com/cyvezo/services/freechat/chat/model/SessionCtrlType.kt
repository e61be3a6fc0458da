/*
 * Lists the session control actions, each paired with the string value it carries.
 */
package com.cyvezo.services.freechat.chat.model

enum class SessionCtrlType(val value: String) {
    INITIATE("InitiateSession"),
    INITIATED("Initiated"),
    JOINED("Joined"),
    LEAVE("Leave"),
    END("End"),
    SESSION_RECONNECTED("SessionReconnected"),
    YOU_ARE_IN_QUEUE("YouAreInQueue")
}
