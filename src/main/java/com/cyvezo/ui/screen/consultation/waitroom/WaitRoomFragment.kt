/*
 * Counts down the wait before a consultation and shows the time left. onViewCreated reads the wait
 * from the arguments, shows it, and starts a Timer that runs timerTask each second after a
 * one-second delay. Each tick posts to the view's thread, takes off one second and redraws; at
 * zero it cancels the timer and calls onTimerEnded. The timer also stops on detach or through
 * stopTimer. Build the fragment with instance, which puts the wait into the arguments and the
 * callback into a field.
 */
package com.cyvezo.ui.screen.consultation.waitroom

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.util.ext.MINS_SECONDS
import com.cyvezo.util.ext.toDateText
import com.cyvezo.util.mvp.BaseView
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class WaitRoomFragment : AbsViewFragment<Nothing, BaseView>(), WaitRoomView {

    /**
     * There is one task body per fragment. java.util.Timer refuses to schedule a task twice, so
     * each onViewCreated schedules a new task that runs this one.
     */
    private val timerTask = object : TimerTask() {
        override fun run() {
            // Runs on the timer thread, so the UI update is posted to the view's handler
            view?.findViewById<TextView>(R.id.tvTimer)?.handler?.post {
                // Example: the default 180000 ms reaches 0 after 180 ticks, so the 181st tick ends
                // the countdown. A zero or negative wait ends on the first tick.
                if (waitTime <= 0L) {
                    timer.cancel()
                    view?.findViewById<TextView>(R.id.tvTimer)?.text = 0L.toDateText { formatter = MINS_SECONDS }
                    onTimerEnded?.invoke()
                } else {
                    waitTime -= ONE_SECOND
                    view?.findViewById<TextView>(R.id.tvTimer)?.text = waitTime.toDateText { formatter = MINS_SECONDS }
                }
            }
        }
    }

    override fun providePresenter(): Nothing? {
        return null
    }

    override fun provideView(): Nothing? {
        return null
    }

    override fun provideLayout(): Int? {
        return R.layout.fragment_wait_room
    }

    override fun provideTag(): String {
        return Companion.tag()
    }

    private lateinit var timer: Timer
    /**
     * Set only by instance and not kept in the arguments, so a fragment built any other way has no
     * callback.
     */
    private var onTimerEnded: (() -> Unit)? = null
    private var waitTime: Long = TimeUnit.MINUTES.toMillis(DEF_WAIT_TIME)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are only set after construction, so they are read here
        waitTime = arguments?.getLong(EXTRA_WAIT_TIME, TimeUnit.MINUTES.toMillis(DEF_WAIT_TIME))
            ?: TimeUnit.MINUTES.toMillis(DEF_WAIT_TIME)

        view.findViewById<TextView>(R.id.tvTimer).text = waitTime.toDateText { formatter = MINS_SECONDS }

        // A repeated onViewCreated would otherwise leave the earlier timer running alongside the
        // new one, while the countdown restarts from the argument value.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() = timerTask.run()
            },
            TimeUnit.SECONDS.toMillis(1L),
            TimeUnit.SECONDS.toMillis(1L)
        )
    }

    override fun stopTimer() {
        timer.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    companion object {
        private const val ONE_SECOND = 1000L

        private const val DEF_WAIT_TIME = 3L
        private const val EXTRA_WAIT_TIME = "extra_wait_time"

        fun instance(
            waitTime: Long = TimeUnit.MINUTES.toMillis(DEF_WAIT_TIME),
            onTimerEnded: (() -> Unit)? = null
        ): WaitRoomFragment {
            return WaitRoomFragment().apply {
                this.arguments = Bundle(1).apply {
                    putLong(EXTRA_WAIT_TIME, waitTime)
                }
                this.onTimerEnded = onTimerEnded
            }
        }

        fun tag(): String {
            return "WaitRoomFragment"
        }
    }
}
