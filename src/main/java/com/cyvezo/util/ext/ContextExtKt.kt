/*
 * Extension functions on Context that read display configuration, convert dp and sp values to
 * pixels, load colors, drawables and fonts through the compat helpers, scope TypedArray use, and
 * start restart, email and dialer intents. The Int conversions delegate to the Float ones, and the
 * three font shortcuts all go through font().
 */
package com.cyvezo.util.ext

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.cyvezo.R
import com.cyvezo.ui.screen.splash.SplashActivity
import java.util.Locale

fun Context.currentLocale(): Locale =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 the configuration holds a list of locales, and its first entry is the
        // primary one. Older releases only have the single locale field.
        resources.configuration.locales.get(0)
    } else {
        resources.configuration.locale
    }

val Context.statusBarHeight: Int
    get() {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimen is missing, so the height falls back to 0.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

fun Context.restartApp() {
    // After 500 ms on the main looper, this sets an alarm to open SplashActivity 100 ms later and
    // then ends the process, so the alarm starts the app again. FLAG_CANCEL_CURRENT replaces any
    // earlier pending intent that uses the same request code.
    Handler(Looper.getMainLooper()).postDelayed({
        val intent = PendingIntent.getActivity(
            this, 123456, Intent(this, SplashActivity::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
        )
        val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent)
        System.exit(0)
    }, 500)
}

fun Context.toDp(value: Float): Float {
    // The value is scaled by the screen density, so 8f becomes 16f at density 2.0.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        resources.displayMetrics
    )
}

fun Context.toSp(value: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        value,
        resources.displayMetrics
    )
}

fun Context.toDp(value: Int): Int {
    // The result is truncated, not rounded: 3 at density 1.5 gives 4.5, which becomes 4.
    return toDp(value.toFloat()).toInt()
}

fun Context.toSp(value: Int): Int {
    return toSp(value.toFloat()).toInt()
}

fun Context.color(@ColorRes colorResId: Int): Int {
    return ContextCompat.getColor(this, colorResId)
}

fun Context.colorStateList(@ColorRes colorResId: Int): ColorStateList? {
    return ContextCompat.getColorStateList(this, colorResId)
}

fun Context.drawable(@DrawableRes drawableResId: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableResId)
}

fun Context.font(@FontRes fontResId: Int): Typeface? {
    return ResourcesCompat.getFont(this, fontResId)
}

fun Context.fontLight(): Typeface? {
    return font(R.font.light)
}

fun Context.fontMedium(): Typeface? {
    return font(R.font.medium)
}

fun Context.fontRegular(): Typeface? {
    return font(R.font.regular)
}

inline fun Context.obtainAttributes(
    attrs: AttributeSet?,
    @StyleableRes attrRes: IntArray,
    doNotRecycle: Boolean = false,
    block: TypedArray.() -> Unit
) {
    // When attrs is null, block never runs.
    attrs ?: return
    val typedArray = obtainStyledAttributes(attrs, attrRes)
    block(typedArray)
    // Pass doNotRecycle only if the caller recycles the array itself later.
    if (!doNotRecycle)
        typedArray.recycle()
}

fun Context.sendEmailToSupport() {
    sendEmail("support@mail.example")
}

fun Context.sendEmail(to: String) {
    // A mailto URI with ACTION_SENDTO limits the chooser to email apps.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
    startActivity(Intent.createChooser(intent, "Send email..."))
}

fun Context.callPhone(phone: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
    intent.data = Uri.parse("tel:$phone")
    startActivity(intent)
}
