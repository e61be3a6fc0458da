/*
 * Implements a pass-through Flow that logs each element's toString at INFO level to a logger named
 * by name, then forwards it unchanged.
 */
package com.velnovik.stream.basic

import com.velnovik.stream.base.Port
import com.velnovik.stream.component.Flow

import java.util.logging.Level
import java.util.logging.Logger

internal class Monitor<T>(private val name: String = "") : Flow<T, T>() {
    override suspend fun transform(inputPort: Port<T>, outputPort: Port<T>) {
        inputPort.iterator().run {
            // Ends once the input closes; send suspends while the output buffer is full,
            // throttling reads.
            while (hasNext()) {
                val element = next()
                Logger.getLogger(name).log(Level.INFO, element.toString())
                outputPort.send(element)
            }
        }
    }
}
