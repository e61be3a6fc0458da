/*
 * Adds a lambda shortcut for observing LiveData and a null check usable on any value.
 */
package com.cyvezo.ui.screen.store.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<T>.observing(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) =
    this.observe(lifecycleOwner) { observer(it) }

fun Any?.isNotNull() = this != null
