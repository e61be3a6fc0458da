package com.cyvezo.util

import android.os.CountDownTimer
import java.util.Locale

/**
 * Counts down from minutes:seconds, reporting the remaining time as "mm:ss" every
 * delayInSeconds, then calls onCountDownFinished. pause() stops it and keeps the remaining time;
 * start(true) continues from there, start(false) starts over.
 */
class SimpleCountDownTimer(
    private val fromMinutes: Int,
    private val fromSeconds: Int,
    private val delayInSeconds: Int,
    private val listener: OnCountDownListener
) {

    interface OnCountDownListener {
        fun onCountDownActive(time: String)
        fun onCountDownFinished()
    }

    private val totalMillis = (fromMinutes * 60L + fromSeconds) * 1000L
    private var remainingMillis = totalMillis
    private var timer: CountDownTimer? = null

    fun start(resume: Boolean) {
        timer?.cancel()
        if (!resume) remainingMillis = totalMillis
        timer = object : CountDownTimer(remainingMillis, delayInSeconds * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                listener.onCountDownActive(format(millisUntilFinished))
            }

            override fun onFinish() {
                remainingMillis = 0
                listener.onCountDownFinished()
            }
        }.start()
    }

    fun pause() {
        timer?.cancel()
        timer = null
    }

    private fun format(millis: Long): String {
        val seconds = (millis + 999) / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
