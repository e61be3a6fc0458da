/*
 * A ViewPager that advances one page every five seconds and wraps from the last page back to the
 * first. Setting an adapter starts the timer. A drag stops it until the finger lifts or the
 * gesture is cancelled, and detaching from the window cancels it.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Timer
import java.util.TimerTask

class AutoScrollViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    private var timer: Timer? = null

    private fun startTimer() {
        // Cancelling first keeps at most one Timer alive, since startTimer runs again on every
        // ACTION_UP.
        resetTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                adapter?.let { adapter ->
                    with(this@AutoScrollViewPager) {
                        // The Timer thread must not change the view, so each page change is posted
                        // to the UI thread. With 3 pages, item 2 plus 1 equals a count of 3, so
                        // the pager returns to 0.
                        if (currentItem + 1 == adapter.count) post { setCurrentItem(0) }
                        else post { setCurrentItem(currentItem + 1) }
                    }
                }
            }
        }, PAGE_SHIFT_PERIOD, PAGE_SHIFT_PERIOD)
    }

    private fun resetTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        startTimer()
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val consumed = super.onTouchEvent(ev)

        // A null event maps to -1 and matches neither branch. After each release the timer
        // restarts with a full period, so the next automatic shift comes five seconds after the
        // touch ends.
        when(ev?.action ?: -1) {
            MotionEvent.ACTION_MOVE -> resetTimer()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startTimer()
        }

        return consumed
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetTimer()
    }

    companion object {
        private const val PAGE_SHIFT_PERIOD = 5000L
    }
}
