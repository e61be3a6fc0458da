/*
 * Turns a NavigationConfig into an Intent and launches it from a Context, an Activity or a
 * Fragment, with or without a request code. When a TransitionConfig supplies a shared view with a
 * usable transition name, the launch carries a shared-element scene animation bundle. Otherwise it
 * falls back to a plain start. navConfig and transConfig build these configs with a lambda, for
 * example navConfig { clazz = X::class.java; flags = NEW_TASK }.
 */
@file:JvmName("NavigationExtKt")

package com.cyvezo.util.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

/**
 * setFlags replaces any flags on the intent, so config.flags is the complete set, and NO_FLAG
 * leaves none.
 */
fun Context.create(config: NavigationConfig): Intent =
    Intent(this, config.clazz).setFlags(config.flags)

fun Context.start(config: NavigationConfig) = create(config).start(this)

fun Intent.start(context: Context) = context.startActivity(this)

fun Intent.start(activity: Activity, config: TransitionConfig? = null) {
    // A missing config, a missing view or a null transitionName() all give a plain start with no
    // animation bundle.
    if (config?.sharedView?.transitionName() == null) {
        activity.startActivity(this)
        return
    }
    val transName = config.sharedView!!.transitionName()!!
    activity.startActivity(
        this,
        ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, config.sharedView!!, transName
        ).toBundle()
    )
}

fun Intent.start(fragment: Fragment, config: TransitionConfig? = null) {
    val sharedView = config?.sharedView
    if (sharedView == null) {
        fragment.startActivity(this)
        return
    }
    val tName = ViewCompat.getTransitionName(sharedView)
    // Unlike the Activity overloads, this reads the name through ViewCompat and also treats a
    // blank name as having no transition.
    if (tName.isNullOrBlank()) {
        fragment.startActivity(this)
        return
    }
    // The fragment must be attached, because fragment.activity!! throws when it is null.
    fragment.startActivity(
        this,
        ActivityOptionsCompat.makeSceneTransitionAnimation(
            fragment.activity!!,
            config.sharedView!!,
            tName
        ).toBundle()
    )
}

fun Intent.startForResult(
    activity: Activity,
    requestCode: Int,
    config: TransitionConfig? = null
) {
    // The result comes back to the activity's onActivityResult with the same requestCode.
    if (config?.sharedView?.transitionName() == null) {
        activity.startActivityForResult(this, requestCode)
        return
    }
    val transName = config.sharedView!!.transitionName()!!
    activity.startActivityForResult(
        this, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, config.sharedView!!, transName
        ).toBundle()
    )
}

fun Intent.startForResult(
    fragment: Fragment,
    requestCode: Int,
    config: TransitionConfig? = null
) {
    if (config?.sharedView?.transitionName() == null) {
        fragment.startActivityForResult(this, requestCode)
        return
    }
    fragment.startActivityForResult(
        this, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(
            fragment.activity!!, config.sharedView!!, config.sharedView!!.transitionName()!!
        ).toBundle()
    )
}

fun navConfig(block: NavigationConfig.() -> Unit) = NavigationConfig().apply(block)

fun transConfig(block: TransitionConfig.() -> Unit) = TransitionConfig().apply(block)

const val NO_FLAG = 0x0000_0000
/**
 * The combined flags start the activity in a fresh task and clear the activities already in that
 * task.
 */
const val NEW_TASK = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
