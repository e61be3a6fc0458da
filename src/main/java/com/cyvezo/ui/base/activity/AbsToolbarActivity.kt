/*
 * Installs a toolbar supplied by the subclass as the support action bar during creation, with an
 * empty title and no navigation icon, then passes the status bar height to an overridable hook.
 * The toolbar is resolved lazily, first in onCreate after super.onCreate, and provideToolbar must
 * return non-null there or the !! throws. Title and subtitle setters go through the action bar and
 * do nothing if none is set. The update variants write the toolbar directly and then reinstall it.
 */
package com.cyvezo.ui.base.activity

import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

import com.cyvezo.R
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.ext.statusBarHeight
import com.cyvezo.util.mvp.BaseView

abstract class AbsToolbarActivity<P : AbsPresenter<V>, V : BaseView> : AbsViewActivity<P, V>() {

    private val toolbar: Toolbar by lazy { provideToolbar()!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        clearToolbarNavigation()
        onStatusBarHeightCalculated(statusBarHeight)
    }

    abstract fun provideToolbar(): Toolbar?

    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setToolbarTitle(@StringRes id: Int) {
        supportActionBar?.setTitle(id)
    }

    fun updateToolbarTitle(title: String) {
        toolbar.title = title
        setSupportActionBar(toolbar)
    }

    fun updateToolbarTitle(@StringRes id: Int) {
        toolbar.setTitle(id)
        setSupportActionBar(toolbar)
    }

    fun setToolbarSubtitle(title: String) {
        supportActionBar?.subtitle = title
    }

    fun setToolbarSubtitle(@StringRes id: Int) {
        supportActionBar?.setSubtitle(id)
    }

    fun clearToolbarNavigation() {
        toolbar.navigationIcon = null
    }

    fun setToolbarNavigation(@DrawableRes id: Int) {
        toolbar.setNavigationIcon(id)
    }

    fun setToolbarNavigation(@DrawableRes id: Int,
                            click: () -> Unit) {
        toolbar.setNavigationIcon(id)
        toolbar.setNavigationOnClickListener { click() }
    }

    fun setDefaultToolbarNavigation() {
        setToolbarNavigation(R.drawable.ic_back_arrow){ onBackPressed() }
    }

    fun setToolbarColor(color: Int) {
        toolbar.setBackgroundColor(color)
    }

    /**
     * Called at the end of each onCreate with the status bar height in pixels; the default does
     * nothing.
     */
    open fun onStatusBarHeightCalculated(heightPx: Int) {
        // to override
    }
}
