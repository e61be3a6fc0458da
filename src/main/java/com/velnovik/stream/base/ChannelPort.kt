/*
 * Adapts a coroutine Channel of the given capacity to Port, and serves as its own iterator by
 * delegating hasNext and next to one channel iterator made at construction.
 */
package com.velnovik.stream.base

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.Channel

internal class ChannelPort<T>(capacity: Int) : Port<T>, Port.PortIterator<T> {
    private val channel = Channel<T>(capacity)
    private val iterator = channel.iterator()

    override suspend fun receive(): T = channel.receive()

    override suspend fun send(element: T) = channel.send(element)

    /**
     * trySend never suspends; it yields false when the buffer is full or the channel is closed.
     */
    override suspend fun give(element: T): Boolean = channel.trySend(element).isSuccess

    override fun cancel(cause: CancellationException?) = channel.cancel(cause)

    override fun iterator(): Port.PortIterator<T> = this

    override suspend fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): T = iterator.next()
}
