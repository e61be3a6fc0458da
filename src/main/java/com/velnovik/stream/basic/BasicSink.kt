/*
 * Implements a Sink that, for each onReceived call, takes exactly one element from the given port,
 * suspending until one exists, and passes it to the listener.
 */
package com.velnovik.stream.basic

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Sink

internal class BasicSink<T>(
    private val listener: BasicSinkListener<T>
)
    : Sink<T>() {
    override suspend fun onReceived(inputPort: Port<T>) {
        val element = inputPort.receive()
        listener.onItemListener(element)
    }

    interface BasicSinkListener<T> {
        fun onItemListener(element: T)
    }
}
