/*
 * Shows ShutterFragment in a single container, and closes its whole task when the user presses
 * back; start launches it from any Context.
 */
package com.cyvezo.ui.screen.main.profile.support

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cyvezo.R
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start

class ShutterAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shutter_app)
        // With a saved state the fragment manager has already restored the fragment, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, ShutterFragment.instance())
                    .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // Finishes the activity and removes its task instead of taking the default back behaviour.
        finishAndRemoveTask()
    }

    companion object {

        fun start(context: Context) {
            context.start(navConfig { clazz = ShutterAppActivity::class.java })
        }

    }

}
