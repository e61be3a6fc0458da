/*
 * Runs one input port and a fixed number of output ports, with a subclass's dispatchOut moving
 * elements from the input to the outputs in a coroutine started at construction. Upstream stages
 * feed it through onPush, downstream stages read through grab or pushTo, and the cancel methods
 * close the ports.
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

abstract class FanOutFlow<I, O>(
    private val outputCount: Int,
    inputBufferCapacity: Int = 1,
    outputBufferCapacity: Int = 10
) : Inlet<I>, Outlet<O>, CoroutineScope {

     /**
      * Uses one capacity for both sides, so FanOutFlow(3, 5) gets an input buffer of 5 and three
      * output ports with buffers of 5.
      */
     constructor(outputCount: Int, bufferCapacity: Int) : this(outputCount, bufferCapacity, bufferCapacity)

     private val inputPort: Port<I> = ChannelPort<I>(inputBufferCapacity)
     /**
      * Holds one port per index 0 until outputCount, so a count of zero leaves the list empty.
      */
     private val outputPorts: List<Port<O>> = ArrayList<Port<O>>(outputCount).apply {
          for (index in 0 until outputCount) {
               add(ChannelPort<O>(outputBufferCapacity))
          }
     }

     /**
      * There is a single input port, so portNumber is not used.
      */
     override fun cancelInputPort(portNumber: Int) {
          inputPort.cancel()
     }

     override fun cancelOutputPort(portNumber: Int) {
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

     fun cancelAllPorts() {
          cancelAllOutputPorts()
          cancelInputPort(0)
     }

     // A fresh Job is created on every access.
     override val coroutineContext: CoroutineContext
          get() = Job() + Dispatchers.IO

     /**
      * Called once, from the coroutine started in init; the ports passed here are the same ones
      * onPush fills and grab reads.
      */
     abstract suspend fun dispatchOut(inputPort: Port<I>, outputPorts: List<Port<O>>)

     /**
      * Both port properties are declared above this block, so they are already set when
      * dispatchOut starts.
      */
     init {
          launch { dispatchOut(inputPort, outputPorts) }
     }

     override suspend fun grab(portNumber: Int): O {
          if (portNumber >= outputCount) {
               throw PortNotFoundException()
          }
          return outputPorts[portNumber].receive()
     }

     /**
      * portNumber is not used; every element goes to the one input port that dispatchOut reads.
      */
     override suspend fun onPush(element: I, portNumber: Int) {
          inputPort.send(element)
     }

     // Keeps forwarding elements from the given output port to the next inlet.
     override suspend fun pushTo(nextInletPort: Inlet<O>, fromPortNumber: Int, toPortNumber: Int) {
          if (fromPortNumber >= outputCount) {
               throw PortNotFoundException()
          }
          // Loops for each element, so it only returns by throwing.
          while (true) {
               val elementToPush = grab(fromPortNumber)
               nextInletPort.onPush(elementToPush, toPortNumber)
          }
     }
}
