package com.velnovik.stream.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Inlet
import com.velnovik.stream.base.Outlet
import com.velnovik.stream.base.Port
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 *
 * Models a transformation of elements of type [I] to type [O] with buffer sizes : Default to 1
 * [transform] is launched as soon as the [Flow] is created.
 *
 * @property outputPort actual impl. of the flow. [Outlet.grab] connects directly to Elements pushed on this port.
 * @property inputPort custom buffer queue for input port of this Flow.
 * @property coroutineContext a new coroutine Job + Dispatchers.IO on every access
 */

abstract class Flow<I, O>(inputBufferCapacity: Int = 1, outputBufferCapacity: Int = 1) :
    Inlet<I>, Outlet<O>, CoroutineScope {

    /**
     * Passes one capacity as both the input and output buffer sizes; for example, Flow(4) gives
     * each port a capacity of 4.
     */
    constructor(bufferCapacity: Int = 1) : this(
        inputBufferCapacity = bufferCapacity,
        outputBufferCapacity = bufferCapacity
    )

    private val outputPort: Port<O> = ChannelPort(outputBufferCapacity)
    private val inputPort: Port<I> = ChannelPort(inputBufferCapacity)

    abstract suspend fun transform(inputPort: Port<I>, outputPort: Port<O>)

    override suspend fun onPush(element: I, portNumber: Int) {
        inputPort.send(element)
    }

    override suspend fun grab(portNumber: Int): O {
        return outputPort.receive()
    }

    /**
     * Forwards one element per iteration, then loops. Only an exception from grab or onPush ends it.
     */
    override suspend fun pushTo(nextInletPort: Inlet<O>, fromPortNumber: Int, toPortNumber: Int) {
        while (true) {
            nextInletPort.onPush(grab(fromPortNumber), toPortNumber)
        }
    }

    /**
     * portNumber is ignored because a Flow has a single input port.
     */
    override fun cancelInputPort(portNumber: Int) {
        inputPort.cancel()
    }

    override fun cancelOutputPort(portNumber: Int) {
        outputPort.cancel()
    }

    /**
     * Must stay below the port properties, because initializers run in order. Subclass properties
     * are not yet initialized here, so transform may start before them.
     */
    init {
        launch {
            transform(
                inputPort = inputPort,
                outputPort = outputPort
            )
        }
    }

    /**
     * Builds a fresh Job on every access, so each launch gets its own parentless Job.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO
}
