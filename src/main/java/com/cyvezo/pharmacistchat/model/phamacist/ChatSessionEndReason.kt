/*
 * Holds numeric chat session end-reason codes and turns a code into a readable label. The codes
 * are plain Int constants in the nested Reason object rather than an enum, so any Int can be
 * passed in. getReasonFromCode is an instance method, so callers need a ChatSessionEndReason
 * instance to use it.
 */
package com.cyvezo.pharmacistchat.model.phamacist

class ChatSessionEndReason {

    object Reason {
        const val COMPLETE = 0
        const val CANCEL = 1
        const val SESSION_OWNER_GONE = 3
        const val AGENT_GONE = 4
        const val CART_APPROVED = 21
        const val CART_REJECTED = 22
        const val UNEXPECTED_ERROR = 11
        const val NO_AGENT_AVAILABLE = 12
        const val REJECTED_BY_SPECIFIED_AGENT = 13
        const val REJECTED_BY_ALL_AGENTS = 14
        const val NO_REPLY_IN_TIME_MANNER = 15
        const val NO_AGENT_ALLOCATION_RECEIVED = 16
    }

    /**
     * A code with no branch, such as 2 or 5, yields "UnknownError"; for example,
     * getReasonFromCode(15) returns "NoReplyInTimelyManner".
     */
    fun getReasonFromCode(code: Int): String {
        return when (code) {
            Reason.COMPLETE -> "COMPLETE"
            Reason.CANCEL -> "Cancel"
            Reason.SESSION_OWNER_GONE -> "SessionOwnerGone"
            Reason.AGENT_GONE -> "AgentGone"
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
