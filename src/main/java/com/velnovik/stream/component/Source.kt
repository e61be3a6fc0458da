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
 * Models a Source of elements of type [O] with a buffer size : Default to 1
 *
 * Elements are pushed asynchronously over the output buffer(Port) via the [offer]
 *
 * [outputPort] is read by [grab] and [pushTo].
 */
abstract class Source<O>(bufferCapacity: Int = 1) : Outlet<O>, CoroutineScope {

    private val outputPort: Port<O> = ChannelPort(capacity = bufferCapacity)

    override suspend fun grab(portNumber: Int): O {
        return outputPort.receive()
    }

    /**
     * Returns at once. Each element is sent from its own coroutine, so order across calls is not
     * guaranteed.
     */
    fun offer(element: O) {
        launch {
            outputPort.send(element)
        }
    }

    override fun cancelOutputPort(portNumber: Int) {
        outputPort.cancel()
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
     * A fresh Job per access, so each coroutine started by offer runs independently of the others.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO
}
