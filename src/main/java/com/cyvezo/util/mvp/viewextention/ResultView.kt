/*
 * Declares how a view supplies an Android Intent as its result.
 */
package com.cyvezo.util.mvp.viewextention

import android.content.Intent

interface ResultView {
    fun provideResultIntent(): Intent
}
