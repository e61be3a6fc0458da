/*
 * Lets a fragment drive the toolbar of its host activity by forwarding each call to the
 * AbsToolbarActivity that contains it. When the host is some other activity type, every call does
 * nothing.
 */
package com.cyvezo.ui.base.mvvm

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.util.mvp.BaseView

abstract class AbsToolbarFragment<V : BaseView> : AbsViewFragment<Nothing, V>() {
    /**
     * Looked up once, on the first toolbar call, and kept after that; a null result turns every
     * method below into a no-op.
     */
    private val _container: AbsToolbarActivity<*,*>? by lazy { getToolbarActivity() }

    fun setToolbarTitle(title: String) {
        _container?.setToolbarTitle(title)
    }

    fun setToolbarTitle(@StringRes id: Int) {
        _container?.setToolbarTitle(id)
    }

    fun updateToolbarTitle(title: String) {
        _container?.updateToolbarTitle(title)
    }

    fun updateToolbarTitle(@StringRes id: Int) {
        _container?.updateToolbarTitle(id)
    }

    fun setToolbarSubtitle(title: String) {
        _container?.setToolbarSubtitle(title)
    }

    fun setToolbarSubtitle(@StringRes id: Int) {
        _container?.setToolbarSubtitle(id)
    }

    fun clearToolbarNavigation() {
        _container?.clearToolbarNavigation()
    }

    fun setToolbarNavigation(@DrawableRes id: Int) {
        _container?.setToolbarNavigation(id)
    }

    fun setToolbarNavigation(@DrawableRes id: Int, click: () -> Unit) {
        _container?.setToolbarNavigation(id, click)
    }

    fun setDefaultToolbarNavigation() {
        _container?.setDefaultToolbarNavigation()
    }

    /**
     * The safe cast yields null both when the fragment has no activity and when the activity is
     * not an AbsToolbarActivity.
     */
    fun getToolbarActivity() = activity as? AbsToolbarActivity<*, *>
}
