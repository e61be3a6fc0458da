package com.cyvezo.util

import android.os.SystemClock
import android.util.ArrayMap
import java.util.concurrent.TimeUnit

/**
 * Utility class that decides whether we should fetch some data or not.
 * @param timeout amount of time, in [timeUnit], after which the data should be fetched again.
 */

class RateLimiter<in KEY>(timeout: Int, timeUnit: TimeUnit) {
    private val timestamps = ArrayMap<KEY, Long>()
    private val timeout = timeUnit.toMillis(timeout.toLong())

    /**
     * True, and records now, when the key is new or its last fetch is older than timeout. E.g.
     * with 10 min, calls at 0, 5 and 11 min give true, false, true.
     */
    @Synchronized
    fun shouldFetch(key : KEY) : Boolean {
        val lastFetched = timestamps[key]
        val now = now()

        if (lastFetched == null) {
            timestamps.put(key, now)
            return true
        }

        if (now - lastFetched > timeout) {
            timestamps.put(key, now)
            return true
        }

        return false

    }

    /**
     * uptimeMillis stops during deep sleep, so sleep time does not count toward timeout.
     */
    private fun now() = SystemClock.uptimeMillis()

    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key)
    }
}
