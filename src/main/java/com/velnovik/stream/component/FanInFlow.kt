/*
 * Merges several numbered input streams into one output stream. Callers push into a port chosen by
 * number with onPush, and each element lands in that port's own ChannelPort. The coroutine
 * launched at construction runs the subclass's mergedIn over all input ports, and mergedIn writes
 * to the single output port that grab and pushTo read from.
 */
package com.velnovik.stream.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Inlet
import com.velnovik.stream.base.Outlet
import com.velnovik.stream.base.Port
import com.velnovik.stream.exception.PortNotFoundException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The output capacity defaults to inputCount, so with three inputs the output port holds up to
 * three elements.
 */
abstract class FanInFlow<I, O>(
    private val inputCount: Int,
    inputBufferCapacity: Int = 1,
    outputBufferCapacity: Int = inputCount
) : Inlet<I>, Outlet<O>, CoroutineScope {

    private val outputPort: Port<O> = ChannelPort(outputBufferCapacity)
    private val inputPorts: List<Port<I>> = List(inputCount) { ChannelPort(inputBufferCapacity) }

    /**
     * Uses one capacity for both the input ports and the output port.
     */
    constructor(
        inputCount: Int,
        bufferCapacity: Int
    ) : this(
        inputCount = inputCount,
        inputBufferCapacity = bufferCapacity,
        outputBufferCapacity = bufferCapacity
    )

    init {
        launch {
            mergedIn(inputPorts, outputPort)
        }
    }

    abstract suspend fun mergedIn(inputPorts: List<Port<I>>, outputPort: Port<O>)

    /**
     * Forwards one grabbed element at a time to the given inlet and stops only when grab or onPush
     * throws.
     */
    override suspend fun pushTo(nextInletPort: Inlet<O>, fromPortNumber: Int, toPortNumber: Int) {
        while (true) {
            val result = grab(fromPortNumber)
            nextInletPort.onPush(result, toPortNumber)
        }
    }

    /**
     * portNumber is ignored because there is only one output port.
     */
    override suspend fun grab(portNumber: Int) = outputPort.receive()

    override suspend fun onPush(element: I, portNumber: Int) {
        if (portNumber >= inputCount) throw PortNotFoundException()
        inputPorts[portNumber].send(element)
    }

    @Throws(PortNotFoundException::class)
    override fun cancelInputPort(portNumber: Int) {
        if (portNumber >= inputCount) throw PortNotFoundException()
        inputPorts[portNumber].cancel()
    }

    override fun cancelOutputPort(portNumber: Int) {
        outputPort.cancel()
    }

    @Throws(PortNotFoundException::class)
    fun cancelAllInputPorts() {
        repeat(inputCount) {
            cancelInputPort(it)
        }
    }

    @Throws(PortNotFoundException::class)
    fun cancelAllPorts() {
        cancelAllInputPorts()
        // The output port number is ignored by cancelOutputPort, so 0 serves for the single
        // output.
        cancelOutputPort(0)
    }

    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO
}
