// Stand-in for the unserved library com.yinglan.keyboard:hidekeyboard: only the members this app calls.
package com.yinglan.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.MotionEvent
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object HideUtil {

    /** From now on a touch outside the focused EditText hides the soft keyboard. */
    @JvmStatic
    fun init(activity: Activity) {
        val window = activity.window
        val original: Window.Callback = window.callback ?: activity
        window.callback = object : Window.Callback by original {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) hideIfOutside(activity, event)
                return original.dispatchTouchEvent(event)
            }

            override fun onProvideKeyboardShortcuts(data: MutableList<KeyboardShortcutGroup>?, menu: Menu?, deviceId: Int) =
                original.onProvideKeyboardShortcuts(data, menu, deviceId)

            override fun onPointerCaptureChanged(hasCapture: Boolean) = original.onPointerCaptureChanged(hasCapture)
        }
    }

    private fun hideIfOutside(activity: Activity, event: MotionEvent) {
        val focused = activity.window.decorView.findFocus() as? EditText ?: return
        val bounds = Rect()
        focused.getGlobalVisibleRect(bounds)
        if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(focused.windowToken, 0)
        }
    }
}
