/*
 * Abstracts a cancellable queue between stages, with suspending receive and send, a non-suspending
 * give that reports acceptance, and an iterator whose hasNext may suspend.
 */
package com.velnovik.stream.base

import java.util.concurrent.CancellationException

interface Port<T> {
    interface PortIterator<T> {
        suspend operator fun hasNext(): Boolean
        operator fun next(): T
    }

    suspend fun receive(): T

    suspend fun send(element: T)

    suspend fun give(element: T): Boolean

    fun cancel(cause: CancellationException? = null)

    operator fun iterator(): PortIterator<T>
}
