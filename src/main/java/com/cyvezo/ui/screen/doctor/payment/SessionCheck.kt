package com.cyvezo.ui.screen.doctor.payment

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.cyvezo.util.ext.ValueStorage

/**
 * True while the host activity is attached and a user token is stored.
 */
internal fun Activity?.checkSession(): Boolean = this != null && ValueStorage.Token.has()

/**
 * Opens or closes the soft keyboard for this fragment's view.
 */
internal fun Fragment.showKeyboard(show: Boolean) {
    val target = view ?: return
    val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    if (show) imm.showSoftInput(target.findFocus() ?: target, 0) else imm.hideSoftInputFromWindow(target.windowToken, 0)
}
