package com.cyvezo.ui.screen.store.utils

import android.content.Context

object DeviceUtil {

    /**
     * The given share (0..1) of the screen height in pixels; 0 without a context.
     */
    @JvmStatic
    fun getHeightFromPercentage(percent: Float, context: Context?): Int {
        val screenHeight = context?.resources?.displayMetrics?.heightPixels ?: return 0
        return (screenHeight * percent).toInt()
    }
}
