/*
 * Holds the optional shared view; @JvmOverloads also gives Java a no-argument constructor.
 */
package com.cyvezo.util.ext

import android.view.View

data class TransitionConfig @JvmOverloads constructor(
    var sharedView: View? = null
)
