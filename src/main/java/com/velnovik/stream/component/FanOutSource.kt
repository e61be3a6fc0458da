/*
 * Holds a fixed number of output ports that outside code fills through offer and offerToAll, and
 * that downstream stages drain through grab or pushTo. Each send runs in its own coroutine on the
 * IO dispatcher, so offering never suspends the caller.
 */
package com.velnovik.stream.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Inlet
import com.velnovik.stream.base.Outlet
import com.velnovik.stream.base.Port
import com.velnovik.stream.exception.PortNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class FanOutSource<O>(
    private val outputCount: Int,
    outputBufferCapacity: Int = 10
) : Outlet<O>, CoroutineScope {

      /**
       * Holds one port per index 0 until outputCount, each with the same buffer capacity.
       */
      private val outputPorts: List<Port<O>> = ArrayList<Port<O>>(outputCount).apply {
            for (index in 0 until outputCount) {
                  add(ChannelPort(outputBufferCapacity))
            }
      }

      fun offerToAll(element: O) {
            // Launches one coroutine per port, so with three ports a call starts three sends that
            // finish in no fixed order, relative to each other or to earlier calls.
            outputPorts.forEach {
                  launch { it.send(element) }
            }
      }

      fun offer(element: O, toPortNumber: Int) {
            // toPortNumber is only used inside the coroutine, so an out-of-range number does not
            // throw from offer itself.
            launch {
                  outputPorts[toPortNumber].send(element)
            }
      }

      override fun cancelOutputPort(portNumber: Int) {
            // Valid port numbers run from 0 until outputCount.
            if (portNumber >= outputCount) {
                  throw PortNotFoundException()
            }
            outputPorts[portNumber].cancel()
      }

      fun cancelAllOutputPorts() {
            for (portNumber in 0 until outputCount) {
                  cancelOutputPort(portNumber)
            }
      }

      // A fresh Job is created on every access.
      override val coroutineContext: CoroutineContext
            get() = Job() + Dispatchers.IO

      override suspend fun grab(portNumber: Int): O {
            if (portNumber >= outputCount) {
                  throw PortNotFoundException()
            }
            return outputPorts[portNumber].receive()
      }

      // Keeps forwarding elements from the given output port to the next inlet.
      override suspend fun pushTo(nextInletPort: Inlet<O>, fromPortNumber: Int, toPortNumber: Int) {
            // The range check happens in grab. This loops over each element, so it only
            // returns by throwing.
            while (true) {
                  val elementToPush = grab(fromPortNumber)
                  nextInletPort.onPush(elementToPush, toPortNumber)
            }
      }
}
