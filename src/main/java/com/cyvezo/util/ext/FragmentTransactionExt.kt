/*
 * Supplies enter and exit animations for a Fragment: a vertical move from the fragmentanimations
 * library, or the platform fade.
 */
package com.cyvezo.util.ext

import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment

import com.labo.kaji.fragmentanimations.MoveAnimation

/**
 * Entering moves up and exiting moves down, each over 300 milliseconds.
 */
fun Fragment.moveToTop(enter: Boolean): MoveAnimation {
    return MoveAnimation.create(
            if(enter) MoveAnimation.UP else MoveAnimation.DOWN,
            enter,
            300L
    )
}

fun Fragment.fade(enter: Boolean): Animation {
    // Loads from the fragment's context, so the fragment must be attached when this is called.
    return if(enter) AnimationUtils.loadAnimation(context, android.R.anim.fade_in) else
    AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
}
