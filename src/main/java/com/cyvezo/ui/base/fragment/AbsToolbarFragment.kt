/*
 * Forwards toolbar title, subtitle and navigation-icon changes from a fragment to its hosting
 * toolbar activity. The host is resolved once by safe cast, so when it is not an
 * AbsToolbarActivity every setter silently does nothing.
 */
package com.cyvezo.ui.base.fragment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.util.mvp.BaseView

abstract class AbsToolbarFragment<P : AbsPresenter<V>, V : BaseView> : AbsViewFragment<P, V>() {
    /**
     * Cached on first use: if that happens before the fragment is attached, the null result sticks
     * for the fragment's lifetime.
     */
    private val container by lazy { getToolbarActivity() }

    fun setToolbarTitle(title: String) {
        container?.setToolbarTitle(title)
    }

    fun setToolbarTitle(@StringRes id: Int) {
        container?.setToolbarTitle(id)
    }

    fun setToolbarSubtitle(title: String) {
        container?.setToolbarSubtitle(title)
    }

    fun setToolbarSubtitle(@StringRes id: Int) {
        container?.setToolbarSubtitle(id)
    }

    fun clearToolbarNavigation() {
        container?.clearToolbarNavigation()
    }

    fun setToolbarNavigation(@DrawableRes id: Int) {
        container?.setToolbarNavigation(id)
    }

    fun setToolbarNavigation(@DrawableRes id: Int, click: () -> Unit) {
        container?.setToolbarNavigation(id, click)
    }

    fun setDefaultToolbarNavigation() {
        container?.setDefaultToolbarNavigation()
    }

    /**
     * Unlike container, this re-reads the current activity on every call rather than caching it.
     */
    fun getToolbarActivity(): AbsToolbarActivity<*, *>? {
        return activity as? AbsToolbarActivity<*, *>
    }
}
