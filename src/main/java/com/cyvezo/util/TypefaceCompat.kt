/*
 * Span that draws and measures text with a given Typeface, faking bold or italic on the paint when
 * the paint's previous typeface had a style the new one lacks.
 */
package com.cyvezo.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan
import com.cyvezo.util.ext.font

class TypefaceCompat (private val type:Typeface, family: String = ""):TypefaceSpan(family)
{

    /**
     * The !! throws if context.font gives null for the resource id.
     */
    constructor(context: Context, font:Int):this(context.font(font)!!)
    override fun updateDrawState(ds: TextPaint)=applyCustomTypeFace(ds,type)

    override fun updateMeasureState(paint: TextPaint)=applyCustomTypeFace(paint,type)

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle: Int
        val old = paint.typeface
        if (old == null)
        {
            oldStyle = 0
        }
        else
        {
            oldStyle = old.style
        }

        // These are the style bits the old typeface had and tf lacks; e.g. old BOLD_ITALIC (3)
        // with an ITALIC tf (2) leaves 1, so only bold is faked.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0)
        {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0)
        {
            // A negative skew slants glyphs rightward to imitate italic.
            paint.textSkewX = -0.25f
        }

        paint.typeface = tf
    }
}
