package com.cyvezo.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import com.cyvezo.AppDriver
import com.cyvezo.ui.screen.main.MainActivity
import org.robolectric.RuntimeEnvironment

/** The main screen opened on its Profile tab, the way SettingsActivity returns to it; the user must be logged in. */
fun openProfileTab(): Activity {
    val main = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("extra_selected_page", MainActivity.PAGE_PROFILE))
    AppDriver.settle(2500)
    return main
}

/** Taps a link of the Profile tab and launches the screen it starts. */
fun Activity.openFromProfile(viewId: Int): Activity {
    findViewById<View>(viewId).performClick()
    return AppDriver.follow(this, 5000)!!
}

/** Taps the button labelled [label] in the dialog now showing. */
fun tapInDialog(label: String) {
    fun find(v: View): View? = when {
        v is android.widget.TextView && v.isShown && v.text.toString() == label -> v
        v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    val button = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
        .firstNotNullOfOrNull { find(it.window!!.decorView) } ?: throw AssertionError("No \"$label\" in ${AppDriver.dialogTexts()}")
    button.performClick()
    AppDriver.settle()
}
