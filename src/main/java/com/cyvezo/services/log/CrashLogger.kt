/*
 * Declares crash-reporting calls: record exceptions and attach state, session and user
 * identifiers.
 */
package com.cyvezo.services.log

interface CrashLogger {

    fun logException(exception: Exception)

    fun setState(state: String)

    fun logSessionId(sessionId: String)

    fun setUserId(userId: String)
}
