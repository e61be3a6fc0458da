/*
 * Fragment base whose presenter is created lazily, once, by the subclass factory, which may return
 * null.
 */
package com.cyvezo.ui.base.fragment

import androidx.fragment.app.Fragment
import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView

abstract class AbsPresenterFragment<P : BasePresenter<in V>, V : BaseView> : Fragment() {

    val presenter by lazy { providePresenter() }

    abstract fun providePresenter(): P?

}
