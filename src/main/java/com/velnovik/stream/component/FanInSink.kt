/*
 * Feeds elements pushed into several numbered input ports to the subclass's onReceived, which the
 * coroutine launched at construction runs over all ports at once. Each port is a ChannelPort of
 * the same capacity, default 1.
 */
package com.velnovik.stream.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Inlet
import com.velnovik.stream.base.Port
import com.velnovik.stream.exception.PortNotFoundException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class FanInSink<I>(
    private val inputCount: Int,
    inputBufferCapacity: Int = 1,
) : Inlet<I>, CoroutineScope {

    private val inputPorts: List<Port<I>> = List(inputCount) { ChannelPort(inputBufferCapacity) }

    init {
        launch {
            onReceived(inputPorts)
        }
    }

    abstract suspend fun onReceived(inputPorts: List<Port<I>>)

    override suspend fun onPush(element: I, portNumber: Int) {
        // Valid ports run from 0 to inputCount minus one: with inputCount 2, port 2 throws
        // PortNotFoundException before anything is sent.
        if (portNumber >= inputCount) throw PortNotFoundException()
        inputPorts[portNumber].send(element)
    }

    @Throws(PortNotFoundException::class)
    override fun cancelInputPort(portNumber: Int) {
        if (portNumber >= inputCount) throw PortNotFoundException()
        inputPorts[portNumber].cancel()
    }

    @Throws(PortNotFoundException::class)
    fun cancelAllInputPorts() {
        // Cancels ports in order from 0 up to inputCount minus one.
        for (i in 0 until inputCount) {
            cancelInputPort(i)
        }
    }

    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO
}
