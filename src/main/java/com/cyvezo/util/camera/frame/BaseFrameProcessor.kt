/*
 * Base for camera frame handlers: while enabled, each incoming frame goes to process on the
 * executor, a single background thread by default. Subclasses report a zxing Result through
 * postResult, which runs the optional callback on the main looper.
 */
package com.cyvezo.util.camera.frame

import android.os.Handler
import android.os.Looper
import com.google.zxing.Result
import io.fotoapparat.preview.Frame
import java.util.concurrent.Executor
import java.util.concurrent.Executors

abstract class BaseFrameProcessor(
    var enabled: Boolean = true,
    private val executor: Executor = Executors.newSingleThreadExecutor(),
    private val uiThreadHandler: Handler = Handler(Looper.getMainLooper()),
    private val result: ((Result) -> Unit)? = null
) : (Frame) -> Unit {

    override fun invoke(frame: Frame) {
        // Frames arriving while disabled are dropped, not queued.
        if (enabled) {
            executor.execute { process(frame) }
        }
    }

    abstract fun process(frame: Frame)

    fun postResult(result: Result) {
        uiThreadHandler.post { this.result?.invoke(result) }
    }
}
