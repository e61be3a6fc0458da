/*
 * Provides a base stage with fixed numbers of channel-backed input and output ports, and runs a
 * subclass's transform in a coroutine started at construction. Upstream code feeds elements
 * through onPush, transform reads inputPorts and writes outputPorts, and downstream code pulls
 * with grab or forwards continuously with pushTo. Port numbers are checked against the counts and
 * rejected with PortNotFoundException.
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

abstract class BidirectionalFlow<I, O>(
    private val inputCount: Int,
    private val outputCount: Int,
    inputBufferCapacity: Int = 1,
    outputBufferCapacity: Int = 10
) : Inlet<I>, Outlet<O>, CoroutineScope {

    /**
     * Declared above init so both port lists exist before transform receives them.
     */
    private val outputPorts : List<Port<O>> = List(outputCount) { ChannelPort(outputBufferCapacity) }

    private val inputPorts : List<Port<I>> = List(inputCount) { ChannelPort(inputBufferCapacity) }

    constructor(inputCount: Int, outputCount: Int, bufferCapacity: Int) : this(
        inputCount = inputCount,
        outputCount = outputCount,
        inputBufferCapacity = bufferCapacity,
        outputBufferCapacity = bufferCapacity)

    init {
        // Runs on Dispatchers.IO from the base constructor, so transform may start before subclass
        // initializers finish.
        launch { transform(inputPorts, outputPorts) }
    }

    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    @Throws(PortNotFoundException::class)
    override fun cancelInputPort(portNumber: Int) {
        // Valid numbers run from 0 to inputCount minus 1; with inputCount 2, both 2 and -1 throw.
        if (portNumber < 0 || portNumber >= inputCount) throw PortNotFoundException()
        inputPorts[portNumber].cancel()
    }

    override fun cancelOutputPort(portNumber: Int) {
        if (portNumber < 0 || portNumber >= outputCount) throw PortNotFoundException()
        outputPorts[portNumber].cancel()
    }

    @Throws(PortNotFoundException::class)
    fun cancelAllInputPorts() {
        repeat(inputCount) { cancelInputPort(it) }
    }

    fun cancelAllOutPorts() {
        repeat(outputCount) { cancelOutputPort(it) }
    }

    @Throws(PortNotFoundException::class)
    fun cancelAllPorts() {
        cancelAllInputPorts()
        cancelAllOutPorts()
    }

    @Throws(PortNotFoundException::class)
    override suspend fun grab(portNumber: Int): O {
        if (portNumber < 0 || portNumber >= outputCount) throw PortNotFoundException()
        return outputPorts[portNumber].receive()
    }

    override suspend fun onPush(element: I, portNumber: Int) {
        if (portNumber < 0 || portNumber >= inputCount) throw PortNotFoundException()
        // With the default capacity of 1, a second send suspends until transform receives.
        inputPorts[portNumber].send(element)
    }

    override suspend fun pushTo(nextInletPort: Inlet<O>, fromPortNumber: Int, toPortNumber: Int) {
        // Only the source port is checked here; toPortNumber is left to the receiving Inlet.
        if (fromPortNumber < 0 || fromPortNumber >= outputCount) throw PortNotFoundException()
        // Never returns normally; only an exception, such as cancellation, ends the loop.
        while (true) {
            grab(fromPortNumber).run {
                nextInletPort.onPush(this, toPortNumber)
            }
            // forwards the next element, then repeats
        }
    }

    /**
     * Owns all movement from inputs to outputs; returning ends the launched coroutine.
     */
    abstract suspend fun transform(inputPorts: List<Port<I>>, outputPorts: List<Port<O>>)

}
