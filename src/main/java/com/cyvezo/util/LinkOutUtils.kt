/*
 * Opens destinations outside the app: Facebook and LINE links, a package's Play Store listing, and
 * the phone dialer. The public entry points return quietly when the context, or where taken the
 * link, is null. The Facebook and LINE entry points check isAppInstalled first. They then open the
 * link in that app or fall back to a web URL or the store.
 */
package com.cyvezo.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import timber.log.Timber

object LinkOutUtils {
    private const val FACEBOOK_PACKAGE = "com.facebook.katana"
    private const val FACEBOOK_URL = "https://fb.com/"
    private const val LINE_MESSENGER_PACKAGE = "jp.naver.line.android"
    private const val PLAY_MARKET_BASE_URL = "market://details?id="

    fun openFacebook(context: Context?, supportLink: String?) {
        if (supportLink == null) return
        if (context == null) return
        if (context.isAppInstalled(FACEBOOK_PACKAGE)) {
            context.openInstalledApp(supportLink.replace("profile","page"))
        } else {
            context.openInstalledApp(supportLink.replace("fb://profile/",FACEBOOK_URL))
        }
    }

    fun openLine(context: Context?, supportLink: String?) {
        if (supportLink == null) return
        if (context == null) return
        if (context.isAppInstalled(LINE_MESSENGER_PACKAGE)) {
            context.openInstalledApp(supportLink)
        } else {
            context.openAppInMarket(LINE_MESSENGER_PACKAGE)
        }
    }

    /**
     * An app counts as installed when PackageManager finds its package; NameNotFoundException
     * means it does not.
     */
    private fun Context.isAppInstalled(packageName: String): Boolean {
        try {
            packageManager.getApplicationInfo(packageName, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    fun Context?.openAppInMarket(appPackage: String) {
        if (this == null) return
        val marketLink = Uri.parse("$PLAY_MARKET_BASE_URL$appPackage")
        val intent = Intent(Intent.ACTION_VIEW, marketLink)

        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices get the other two
        // flags alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        ) else intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )

        // When nothing handles the market: scheme, the same package is opened as a Play Store web
        // page.
        try {
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackage")
                )
            )
        }
    }

    private fun Context.openInstalledApp(deepLink: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(deepLink)
        try {
            // A link that no app can handle is only logged, and the user sees nothing.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    fun dialPhoneNumber(context: Context?, phoneNumber: String) {
        if (context == null) return
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phoneNumber")
        context.startActivity(intent)
    }
}
