/*
 * Runs a suspending block; on any Throwable it waits delayTimes ms and retries recursively until
 * initialCount reaches maxCounts, when a failing attempt's exception propagates.
 */
package com.cyvezo.util

import kotlinx.coroutines.delay

object RetryUtils {

    suspend fun <T> retry(
        initialCount: Int, maxCounts: Int,
        delayTimes: Long, block: suspend () -> T
    ): T {
        return if (initialCount >= maxCounts) {
            block()
        } else {
            try {
                block()
            } catch (e: Throwable) {
                delay(delayTimes)
                retry(initialCount + 1, maxCounts, delayTimes, block)
            }
        }
    }
}
