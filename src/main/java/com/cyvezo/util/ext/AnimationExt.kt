/*
 * Builds an unstarted ValueAnimator that blends between two ARGB colors, set up by a block that
 * edits a ColorAnimConfig before its values are read.
 */
package com.cyvezo.util.ext

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator

fun animateColor(block:(ColorAnimConfig)->Unit):ValueAnimator
{
    val valueAnimator = ValueAnimator()
    val config = ColorAnimConfig()
    block(config)
    valueAnimator.setIntValues(config.from,config.to)
    valueAnimator.setEvaluator(ArgbEvaluator())
    valueAnimator.addUpdateListener{
        config.onUpdate?.invoke(it)
    }
    valueAnimator.setDuration(config.duration)
    return valueAnimator
}
