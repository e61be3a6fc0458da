package com.cyvezo.services.utils

import android.view.View
import com.cyvezo.util.ext.closeKeyboard
import com.cyvezo.util.ext.openKeyboard

/**
 * Shows or hides the soft keyboard for a view.
 */
object KeyboardUtils {
    fun closeKeyboard(view: View) = view.closeKeyboard()

    fun openKeyboard(view: View) = view.openKeyboard()
}
