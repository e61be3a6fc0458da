package com.cyvezo.ui.screen.main

import android.os.Bundle
import android.view.View
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.main.home.MainView
import com.cyvezo.util.ext.notTransparentStatusBar
import com.cyvezo.util.ext.statusBarHeight
import com.cyvezo.util.ext.transparentStatusBar
import com.cyvezo.util.mvp.BaseView

/**
 * A page of the main screen's pager. Its content is laid out under the status bar, so it gets the
 * bar's height once its view exists, and it hears when the pager shows it. Status bar and tab
 * indicator calls go to the host activity.
 */
abstract class AbsMainViewFragment<P : AbsPresenter<V>, V : BaseView> : AbsViewFragment<P, V>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onStatusBarHeightCalculated(view.context.statusBarHeight)
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) onFragmentVisible()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) onFragmentVisible()
    }

    open fun onStatusBarHeightCalculated(heightPx: Int) {
    }

    open fun onFragmentVisible() {
    }

    /**
     * Makes the host's status bar transparent; isClearLightStatus then clears the light status
     * bar flag, so the icons are drawn light.
     */
    fun transparentStatusBar(
        overrideMaster: Boolean = false,
        lightStatusBar: Boolean = false,
        isClearLightStatus: Boolean = false
    ) {
        activity?.transparentStatusBar(overrideMaster, lightStatusBar) { window ->
            if (isClearLightStatus) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    fun notTransparentStatusBar(overrideMaster: Boolean = false) {
        activity?.notTransparentStatusBar(overrideMaster)
    }

    fun setNotificationsBottomIndicator(show: Boolean) {
        (activity as? MainView)?.setNotificationsBottomIndicator(show)
    }
}
