/*
 * Defines numeric codes for why a chat session ended and turns a code into a readable label. The
 * constants sit in the nested Reason object, so they can be used without an instance, but
 * getReasonFromCode needs an instance of ChatSessionEndReason.
 */
package com.cyvezo.services.freechat.chat.model.phamacist

class ChatSessionEndReason {

    /**
     * Values are not contiguous: the cart codes 0x15 and 0x16 (21 and 22) sit above
     * NO_AGENT_ALLOCATION_RECEIVED at 0x10 (16).
     */
    object Reason {
        const val COMPLETE = 0x0
        const val CANCEL = 0x1
        const val SESSION_OWNER_GONE = 0x3
        const val AGENT_GONE = 0x4
        const val OUT_OF_SERVICE_TIME = 0x5
        const val CART_APPROVED = 0x15
        const val CART_REJECTED = 0x16
        const val UNEXPECTED_ERROR = 0xB
        const val NO_AGENT_AVAILABLE = 0xC
        const val REJECTED_BY_SPECIFIED_AGENT = 0xD
        const val REJECTED_BY_ALL_AGENTS = 0xE
        const val NO_REPLY_IN_TIME_MANNER = 0xF
        const val NO_AGENT_ALLOCATION_RECEIVED = 0x10
    }


    /**
     * Matches code against each Reason constant; any value with no constant, such as 2 or 0x11,
     * reaches the else branch and yields UnknownError.
     */
    fun getReasonFromCode(code: Int): String {
        return when (code) {
            Reason.COMPLETE -> "COMPLETE"
            Reason.CANCEL -> "Cancel"
            Reason.SESSION_OWNER_GONE -> "SessionOwnerGone"
            Reason.AGENT_GONE -> "AgentGone"
            Reason.OUT_OF_SERVICE_TIME -> "OutOfServiceTime"
            Reason.CART_APPROVED -> "CartApproved"
            Reason.CART_REJECTED -> "CartRejected"
            Reason.UNEXPECTED_ERROR -> "UnexpectedError"
            Reason.NO_AGENT_AVAILABLE -> "NoAgentAvailable"
            Reason.REJECTED_BY_SPECIFIED_AGENT -> "RejectedBySpecifiedAgent"
            Reason.REJECTED_BY_ALL_AGENTS -> "RejectedByAllAgents"
            Reason.NO_REPLY_IN_TIME_MANNER -> "NoReplyInTimelyManner"
            Reason.NO_AGENT_ALLOCATION_RECEIVED -> "NoAgentAllocationReceived"
            else -> "UnknownError"
        }
    }

}
