/*
 * Declares a stage's receiving side: accepting pushed elements on numbered ports and cancelling
 * them.
 */
package com.velnovik.stream.base

import com.velnovik.stream.exception.PortNotFoundException

interface Inlet<I> {

    suspend fun onPush(element: I, portNumber: Int)

    @Throws(PortNotFoundException::class)
    fun cancelInputPort(portNumber: Int)
}
