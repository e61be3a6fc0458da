package com.velnovik.stream.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Inlet
import com.velnovik.stream.base.Outlet
import com.velnovik.stream.base.Port
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class Buffer<T>(capacity: Int) : Inlet<T>, Outlet<T>, CoroutineScope {

    private val outputPort: Port<T> = ChannelPort(capacity)
    private val inputPort: Port<T> = ChannelPort(capacity)

    init {
        // The transfer loop starts at construction, so pushed elements move toward the output port
        // before anyone grabs.
        launch {
            transfer(inputPort = inputPort, outputPort = outputPort)
        }
    }

    // Moves elements from the input port to the output port; elements the output port rejects are reported as overflow.
    private suspend fun transfer(inputPort: Port<T>, outputPort: Port<T>) {
        for (it in inputPort) {
            val sentResult = outputPort.give(it)
            // A false result from give means the output port did not take the element, and the
            // subclass decides its fate.
            if (!sentResult) onOverflowBuffer(it)
        }
    }

    override fun cancelInputPort(portNumber: Int) {
        inputPort.cancel()
    }

    override fun cancelOutputPort(portNumber: Int) {
        outputPort.cancel()
    }

    override val coroutineContext: CoroutineContext get() = Job() + Dispatchers.IO

    override suspend fun grab(portNumber: Int) = outputPort.receive()

    abstract fun onOverflowBuffer(element: T)

    override suspend fun onPush(element: T, portNumber: Int) {
        inputPort.send(element)
    }

    override suspend fun pushTo(nextInletPort: Inlet<T>, fromPortNumber: Int, toPortNumber: Int) {
        // Forwards one element at a time in a loop, so this keeps going until grab or
        // onPush throws.
        while (true) {
            val result = grab(fromPortNumber)
            nextInletPort.onPush(result, toPortNumber)
        }
    }
}
