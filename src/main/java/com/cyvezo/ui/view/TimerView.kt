/*
 * Shows a countdown in seconds that ticks once a second on a java.util.Timer thread. Each tick is
 * handed to the main thread, where the text and visibility change. startTimer cancels any running
 * countdown first. When the count reaches zero, the next tick stops the timer, runs
 * onTimerFinished and hides the view.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.cyvezo.R

import java.util.Timer
import java.util.TimerTask

class TimerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var timer = Timer()

    // A TimerTask can only be scheduled once, so each start gets a fresh one.
    private fun createTask() = object : TimerTask() {
        override fun run() {
            mainHandler.post {
                // For example, startTimer(3) shows 2, 1 and 0 on the first three ticks and
                // finishes on the fourth, about four seconds after starting.
                if (seconds <= 0) {
                    cancelTimer()
                    onTimerFinished?.invoke()
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                    seconds--
                    findViewById<TextView>(R.id.tvTimer).text = seconds.toString()
                }
            }
        }
    }

    var seconds = 5
        private set

    var onTimerFinished: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_timer, this)
        visibility = View.INVISIBLE
    }

    fun startTimer(seconds: Int = DEF_SECONDS, onTimerFinished: (() -> Unit)? = null) {
        cancelTimer()
        this.seconds = seconds
        this.onTimerFinished = onTimerFinished
        timer.schedule(
            createTask(),
            java.util.concurrent.TimeUnit.SECONDS.toMillis(1),
            java.util.concurrent.TimeUnit.SECONDS.toMillis(1)
        )
    }

    fun cancelTimer() {
        // Dropping queued ticks first stops a tick posted by the old task from running after a
        // restart. A cancelled Timer cannot schedule again, so a new one replaces it.
        mainHandler.removeCallbacksAndMessages(null)
        timer.cancel()
        timer.purge()
        timer = Timer()
    }

    companion object {

        private const val DEF_SECONDS: Int = 6
    }
}
