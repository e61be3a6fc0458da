/*
 * Overrides Buffer's overflow hook so that the overflowing element is not kept and
 * TunnelBufferOverflowException is thrown.
 */
package com.velnovik.stream.basic

import com.velnovik.stream.component.Buffer
import com.velnovik.stream.exception.TunnelBufferOverflowException

internal class BasicBuffer<T>(capacity: Int) : Buffer<T>(capacity) {
    override fun onOverflowBuffer(element: T) {
        throw TunnelBufferOverflowException()
    }
}
