package com.velnovik.stream.component

import com.velnovik.stream.base.ChannelPort
import com.velnovik.stream.base.Inlet
import com.velnovik.stream.base.Port
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Models a Sink of elements of type [I] with a buffer size : Default to 1
 *
 *
 * @property inputPort actual impl. of Sink. [Sink] use onReceived(impl. via override) to signal an incoming [onPush]
 * on the [inputPort]
 * @property coroutineContext a new coroutine Job + Dispatchers.IO on every access
 */
abstract class Sink<I>(bufferCapacity: Int = 1) : Inlet<I>, CoroutineScope {

    private val inputPort: Port<I> = ChannelPort(capacity = bufferCapacity)

    abstract suspend fun onReceived(inputPort: Port<I>)

    override suspend fun onPush(element: I, portNumber: Int) {
        receiver.start()
        inputPort.send(element)
    }


    /**
     * portNumber is ignored because a Sink has a single input port.
     */
    override fun cancelInputPort(portNumber: Int) {
        receiver.start()
        inputPort.cancel()
    }

    /**
     * Runs after inputPort is set above. onReceived is created lazily and starts on the first
     * push or cancel, after subclass properties are initialized.
     */
    private val receiver: Job

    init {
        receiver = launch(start = CoroutineStart.LAZY) {
            onReceived(inputPort)
        }
    }

    /**
     * A new Job per access, so the coroutine from init has no parent tied to this Sink.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO
}
