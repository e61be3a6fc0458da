/*
 * Adds a drawable tint extension that delegates to DrawableCompat.setTint.
 */
package com.cyvezo.util.ext

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Add tint to Drawable
 */
fun Drawable.tint(color: Int) {
    DrawableCompat.setTint(this, color)
}
