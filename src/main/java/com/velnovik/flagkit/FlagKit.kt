// Stands in for the FlagKit flag library (unserved; renamed into this package): only the members this app calls.
// There are no flag images: a flag is a solid coloured rectangle showing the country code.
package com.velnovik.flagkit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import java.util.Locale

object FlagKit {

    private val isoCountries: Set<String> by lazy { Locale.getISOCountries().toSet() }

    private val colors = intArrayOf(
        Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x43, 0xA0, 0x47),
        Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0x8E, 0x24, 0xAA), Color.rgb(0x00, 0x89, 0x7B),
        Color.rgb(0x6D, 0x4C, 0x41), Color.rgb(0x39, 0x49, 0xAB)
    )

    /** The flag for an ISO 3166 two-letter code in any case, e.g. "th" or "TH". */
    @JvmStatic
    fun getFlagByCountryCode(code: String, context: Context): Drawable {
        val country = code.trim().uppercase(Locale.ROOT)
        if (country !in isoCountries) throw ResourceNotFoundException("No flag for country code \"$code\"")
        val color = colors[Math.floorMod(country.hashCode(), colors.size)]
        return FlagDrawable(country, color, context.resources.displayMetrics.density)
    }

    private class FlagDrawable(private val text: String, color: Int, density: Float) : Drawable() {

        private val width = (32 * density).toInt()
        private val height = (24 * density).toInt()
        private val background = Paint().apply { this.color = color }
        private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            canvas.drawRect(bounds, background)
            label.textSize = bounds.height() * 0.45f
            val baseline = bounds.exactCenterY() - (label.descent() + label.ascent()) / 2
            canvas.drawText(text, bounds.exactCenterX(), baseline, label)
        }

        override fun getIntrinsicWidth() = width

        override fun getIntrinsicHeight() = height

        override fun setAlpha(alpha: Int) {
            background.alpha = alpha
            label.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            background.colorFilter = colorFilter
            invalidateSelf()
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
