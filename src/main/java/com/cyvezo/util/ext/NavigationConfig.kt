/*
 * Bundles the target activity class with its intent flags.
 */
package com.cyvezo.util.ext

import android.app.Activity

data class NavigationConfig(
    var clazz: Class<out Activity>? = null,
    var flags: Int = NO_FLAG
)
