package com.cyvezo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the app as a user sees it: starts an activity, runs the main looper and follows the activities it starts. */
object AppDriver {

    fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Lets background work and delayed posts run, for up to [millis] of wall and looper time. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until [from] starts another activity and launches it, or returns null after [millis]. */
    fun follow(from: Activity, millis: Long = 10000): Activity? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            val next = shadowOf(from).nextStartedActivity
            if (next != null) return launch(next)
            settle(200)
        }
        return null
    }

    /** Follows started activities from [first] until none starts any more, and returns the last one. */
    fun followAll(first: Activity, millis: Long = 10000): Activity {
        var current = first
        while (true) current = follow(current, millis) ?: return current
    }

    /** Launches the activity that [from] started. */
    fun startedFrom(from: Activity): Activity = launch(shadowOf(from).nextStartedActivity)

    /** The texts of every dialog now showing. */
    fun dialogTexts(): List<String> = org.robolectric.shadows.ShadowDialog.getShownDialogs()
        .filter { it.isShowing }.flatMap { visibleTexts(it.window!!.decorView) }

    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    fun visibleTexts(root: View): List<String> {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return texts
    }
}
