/*
 * Mutable settings read by animateColor; defaults fade opaque white to opaque black over 300
 * milliseconds, with no update callback.
 */
package com.cyvezo.util.ext

import android.animation.ValueAnimator

data class ColorAnimConfig constructor(
    var from:Int=0xFFFFFFFF.toInt(),
    var to:Int=0xFF000000.toInt(),
    var duration:Long=300,
    var onUpdate:((ValueAnimator)->Unit)?=null)
