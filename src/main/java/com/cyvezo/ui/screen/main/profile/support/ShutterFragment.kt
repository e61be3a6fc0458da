/*
 * Screen with two actions: a download button that opens the app's store listing, and a text link
 * that starts an email to support. Every enter and exit transition uses a move-to-top animation.
 */
package com.cyvezo.ui.screen.main.profile.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.cyvezo.R
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.sendEmail
import com.labo.kaji.fragmentanimations.MoveAnimation
import timber.log.Timber

class ShutterFragment : Fragment(R.layout.fragment_shutter_app) {

    /**
     * Returns moveToTop(enter) for every transition, ignoring transit and nextAnim.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation {
        return moveToTop(enter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView is the same view passed in, because onViewCreated runs only after the layout
        // has been inflated.
        requireView().findViewById<Button>(R.id.btnDownload).onClick {
            openGooglePlay()
        }

        requireView().findViewById<AppCompatTextView>(R.id.askUsEmail).onClick {
            // context is null-checked, so a click after the fragment detaches does nothing.
            context?.sendEmail("support@clinic.example")
        }
    }

    /**
     * Tries the store app's market URI first; if no activity can handle it, logs the error and
     * opens the web listing instead.
     */
    private fun openGooglePlay() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")))
        } catch (anfe: ActivityNotFoundException) {
            Timber.e(anfe)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")))
        }
    }

    companion object {
        fun instance(): ShutterFragment = ShutterFragment()
        fun tag(): String = "ShutterFragment"
    }

}
