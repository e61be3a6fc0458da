package com.cyvezo.util.ext

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Set current activity status bar to transparent
 * this method will return if the activity is set before
 *
 * @param overrideMaster if it set to true it will set the status bar transparent (default is false)
 * @param lightStatusBar if it set to true the icons on status bar will be changed to dark color instead of white
 * @param result return this call back to call it when the activity window's flags get changed
 */
fun Activity.transparentStatusBar(
    overrideMaster: Boolean = false,
    lightStatusBar: Boolean = false,
    result: ((Window) -> Unit)? = null
) {
    // Returns early only when the activity reports itself already transparent and overrideMaster
    // is false. Activities that are not DecoratedView never return early.
    if (!overrideMaster && (this as? DecoratedView)?.isTransparent == true) {
        return
    }
    (this as? DecoratedView)?.isTransparent = true
    // If the activity has no window, nothing is changed and result is never called.
    window?.apply {
        // The light status bar flag exists only from API 23. Below that, or when lightStatusBar is
        // false, only the layout flags are set so content draws under the status bar. The
        // assignment replaces any earlier systemUiVisibility flags.
        decorView.systemUiVisibility = if (Build.VERSION.SDK_INT < 23 || !lightStatusBar) {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // Clears FLAG_TRANSLUCENT_STATUS, because a translucent status bar overrides
        // statusBarColor.
        setWindowFlag(this@transparentStatusBar, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        // Runs after the flags are applied and receives the same window.
        result?.invoke(this)
    }
}

/**
 * Set current activity status bar to non transparent
 * this method will return if the activity is set before
 *
 * @param overrideMaster if it set to true it will set the status bar not transparent (default is false)
 * @param result return this call back to call it when the activity window's flags get changed
 */
fun Activity.notTransparentStatusBar(
    overrideMaster: Boolean = false,
    result: ((Window) -> Unit)? = null
) {
    // Mirror of transparentStatusBar: returns early only when the activity reports itself not
    // transparent.
    if (!overrideMaster && (this as? DecoratedView)?.isTransparent == false) {
        return
    }
    (this as? DecoratedView)?.isTransparent = false
    window?.apply {
        // On API 23+ the light status bar flag is always set here. LAYOUT_FULLSCREEN stays on, so
        // content still lays out under the status bar.
        decorView.systemUiVisibility =
            if (Build.VERSION.SDK_INT < 23)
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            else
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // Passes false, so translucency is cleared here as well, never turned back on.
        setWindowFlag(this@notTransparentStatusBar, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        result?.invoke(this)
    }
}

/**
 * Set current window status bar color
 */
fun Window.colorStatusBar(color: Int) {
    // statusBarColor exists from API 21. On older versions the color is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        statusBarColor = color
    }
}

/**
 * set the current activity Nav Bar color
 *
 * @param tint whether the nav bar should be tinted
 */
fun Activity.dimNavbar(tint: Boolean) {
    // Activities that do not implement DecoratedView are left unchanged.
    val dv = this as? DecoratedView
    dv?.dimNavBar(tint)
}

/**
 * Helper method to set specific window flag to current provided [activity]'s window
 */
private fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
    val window = activity.window
    val layoutParams = window.attributes
    if (on) {
        // ORs in the bits and keeps all other flags.
        layoutParams.flags = layoutParams.flags or bits
    } else {
        // Clears only the given bits.
        layoutParams.flags = layoutParams.flags and bits.inv()
    }
    // Assigning the attributes back is what applies the changed flags to the window.
    window.attributes = layoutParams
}
