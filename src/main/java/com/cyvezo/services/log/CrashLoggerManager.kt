/*
 * Sends crash-logger calls to Firebase Crashlytics, fetching the shared instance on each call, so
 * this class holds no state. The state string and session id are stored as custom keys that go
 * with later crash reports, and each new value overwrites the last one.
 */
package com.cyvezo.services.log

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashLoggerManager : CrashLogger {

    companion object {
        const val STATE = "pharmacist_chat_state"
        const val SESSION = "session_id"
    }

    override fun logException(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    override fun setState(state: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(STATE, state)
    }

    override fun logSessionId(sessionId: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(SESSION, sessionId)
    }

    override fun setUserId(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}
