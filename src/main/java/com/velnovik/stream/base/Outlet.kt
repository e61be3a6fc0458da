/*
 * Declares a stage's sending side: pulling from a numbered output port, cancelling one, or
 * forwarding output into another Inlet, with port numbers defaulting to 0.
 */
package com.velnovik.stream.base

import com.velnovik.stream.exception.PortNotFoundException

interface Outlet<O> {

    @Throws(PortNotFoundException::class)
    suspend fun grab(portNumber: Int = 0): O

    @Throws(PortNotFoundException::class)
    fun cancelOutputPort(portNumber: Int)

    suspend fun pushTo(nextInletPort: Inlet<O>, fromPortNumber: Int = 0, toPortNumber: Int = 0)

}
