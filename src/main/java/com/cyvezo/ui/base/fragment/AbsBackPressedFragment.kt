/*
 * Lets fragments intercept back presses, treating them as unhandled by default, and keeps a lazily
 * resolved host activity.
 */
package com.cyvezo.ui.base.fragment

import com.cyvezo.ui.base.activity.AbsBackPressedActivity
import com.cyvezo.util.mvp.BaseView

abstract class AbsBackPressedFragment<V : BaseView> : com.cyvezo.ui.base.mvvm.AbsToolbarFragment<V>() {

    /**
     * The cast runs once, on first access, and yields null when the host is not an
     * AbsBackPressedActivity.
     */
    private val container by lazy { getBackPressedActivity() }

    private fun getBackPressedActivity(): AbsBackPressedActivity<*, *>? {
        return activity as? AbsBackPressedActivity<*, *>
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
