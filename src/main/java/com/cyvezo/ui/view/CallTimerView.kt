/*
 * A horizontal countdown strip for a call. The call length is split into at most five equal steps,
 * each shown as a TimerItemView, and a java.util.Timer hides one step per period. setCallTime
 * records the length and start time and calls refreshView, which rebuilds the items and
 * reschedules the timer. nextStep runs on the UI thread through post; it fires onLastPeriodLeft
 * when one step remains and onTimeEnded when none do. Detaching cancels the timer and reattaching
 * rebuilds from startTime, so progress is recomputed from the clock.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.font
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.toDp
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class CallTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var startTime: Long = 0L
        private set
    var callTimeInMins = 15
        private set
    private val views = mutableListOf<TimerItemView>()

    /**
     * Both the timer and its task are replaced in refreshView, because a cancelled Timer cannot
     * schedule again.
     */
    private var timer = Timer()
    private var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            post { nextStep() }
        }
    }

    var onTimeEnded: ((Long) -> Unit)? = null
    var onLastPeriodLeft: ((Int) -> Unit)? = null

    /**
     * Set only when items were still counting at detach, so a view that was never started does not
     * rebuild when reattached.
     */
    private var stoppedOnDetach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (stoppedOnDetach) {
            stoppedOnDetach = false
            refreshView()
        }
    }

    /**
     * The item list is kept; only the timer stops, and onAttachedToWindow recreates everything.
     */
    override fun onDetachedFromWindow() {
        if (views.isNotEmpty()) {
            timer.cancel()
            stoppedOnDetach = true
        }
        super.onDetachedFromWindow()
    }

    init {
        orientation = HORIZONTAL
    }

    /**
     * A startTimeMills of zero or less means the call starts now. An earlier epoch time resumes
     * the countdown with the elapsed steps hidden.
     */
    fun setCallTime(min: Int, startTimeMills: Long = 0) {
        this.callTimeInMins = min
        this.startTime = startTimeMills
        refreshView()
    }

    private fun refreshView() {
        timer.cancel()
        timer.purge()
        timer = Timer()
        // A TimerTask can only be scheduled once
        timerTask = object : TimerTask() {
            override fun run() {
                post { nextStep() }
            }
        }

        views.clear()
        removeAllViews()

        val curTime = System.currentTimeMillis()
        if (startTime <= 0) startTime = curTime
        val endCallTime = startTime + TimeUnit.MINUTES.toMillis(callTimeInMins.toLong())
        // Whole minutes elapsed, truncated, so 90 seconds counts as 1.
        val spentTime = TimeUnit.MILLISECONDS.toMinutes(curTime - startTime)
        // A call shorter than DEF_STEPS_COUNT minutes gets one step per minute.
        val stepsCount = minOf(DEF_STEPS_COUNT, callTimeInMins)
        if (stepsCount > 0 && curTime <= endCallTime) {
            // Integer division drops any remainder. A 17-minute call over 5 steps gives 3-minute
            // steps covering only 15 minutes, while endCallTime still uses 17.
            val minStep = callTimeInMins / stepsCount
            val timeStep = TimeUnit.MINUTES.toMillis(minStep.toLong())
            // For a 15-minute call with 7 minutes spent and a minStep of 3, ceil(8/3) gives 3
            // remaining items.
            val itemsLeft =
                ceil((callTimeInMins - spentTime).toDouble() / minStep.toDouble()).toInt()

            // Items are added from largest to smallest, for example 15, 12, 9, 6, 3. With 3 items
            // left, 15 and 12 stay in the layout but are hidden and never enter views, so views
            // holds 9, 6 and 3.
            for (i in stepsCount downTo 1) {
                val item =
                    TimerItemView(minStep * i, context)
                addView(item)
                if (itemsLeft < i) item.hide(0) else views.add(item)
            }

            val timerStep = TimeUnit.MINUTES.toMillis(minStep.toLong())
            // A fresh start waits a full step. A resumed call waits only until the next step
            // boundary, so later ticks stay aligned with the original start.
            val initDelay = if (startTime == curTime) timerStep
            else countTimerDelay(
                curTime, startTime,
                TimeUnit.MINUTES.toMillis(callTimeInMins.toLong()),
                timeStep
            )
            timer.schedule(timerTask, initDelay, timerStep)
            // The leading remaining item is revealed, with the last-period background if it is the
            // only one.
            views.first().activate(views.size <= 1)
        }
    }

    /**
     * Seconds since startTime, or 0 before a start time exists; onTimeEnded receives this value.
     */
    val durationSeconds: Long
        get() = if (startTime > 0) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime) else 0L

    // Time left until the next step boundary
    private fun countTimerDelay(
        curTime: Long,
        startTime: Long,
        callTime: Long,
        timeStep: Long
    ): Long {
        // For a 15-minute call with 3-minute steps and 7.5 minutes elapsed, delay is 450,000 ms.
        // Removing two whole steps (360,000 ms) leaves 90,000 ms.
        val delay = callTime - (curTime - startTime)
        return delay - timeStep * (delay / timeStep)
    }

    /**
     * Touches views, so it must run on the UI thread, which is why the TimerTask posts it.
     */
    private fun nextStep() {
        views.first().hide()
        views.removeAt(0)
        if (views.isEmpty()) {
            timer.cancel()
            onTimeEnded?.invoke(durationSeconds)
        } else {
            // Only the final remaining item triggers onLastPeriodLeft, passing its own minute
            // value.
            val isLastStep = views.size == 1
            val closestItem = views.first()
            if (isLastStep) onLastPeriodLeft?.invoke(closestItem.minStep)
            closestItem.activate(isLastStep)
        }
    }

    /**
     * One step of the strip: a label with its minutes above an 8dp bar whose background shows the
     * inactive, active or last-active state.
     */
    class TimerItemView @JvmOverloads constructor(
        val minStep: Int = 0,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {

        private val activeItemBg by lazy {
            context.drawable(R.drawable.shape_call_timer_item_active)
        }
        private val lastActiveItemBg by lazy {
            context.drawable(R.drawable.shape_call_timer_item_lastactive)
        }
        private val inactiveItemBg by lazy {
            context.drawable(R.drawable.shape_call_timer_item_inactive)
        }

        private val textView by lazy {
            TextView(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                textAlignment = TEXT_ALIGNMENT_GRAVITY
                gravity = Gravity.CENTER

                textSize = 13f
                typeface = context.font(R.font.regular)
                setTextColor(context.color(R.color.v2_toolbar_subtitle))
                text = "$minStep ${context.getString(R.string.mins)}"

                // INVISIBLE keeps the label's height in the layout while it stays blank until
                // activate reveals it.
                visibility = View.INVISIBLE
            }
        }

        private val underLineView by lazy {
            View(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    context.toDp(8f).toInt()
                )
                background = this@TimerItemView.inactiveItemBg
            }
        }

        init {
            orientation = VERTICAL
            // A width of zero with weight 1 gives every item an equal share of the strip's width.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
            (context.toDp(5f).toInt()).let { setPadding(it, 0, it, 0) }
            addView(textView)
            addView(underLineView)
        }

        fun activate(isLast: Boolean) {
            textView.show(REVEAL_DURATION)
            underLineView.background = if (isLast) lastActiveItemBg else activeItemBg
        }

        fun hide() {
            hide(REVEAL_DURATION)
        }

        companion object {
            private const val REVEAL_DURATION = 300L
        }
    }

    companion object {
        private const val DEF_STEPS_COUNT = 5
    }
}
