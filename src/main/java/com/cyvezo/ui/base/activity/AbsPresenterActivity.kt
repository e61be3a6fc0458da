/*
 * Creates the presenter from providePresenter on first access and caches it, including a null
 * result.
 */
package com.cyvezo.ui.base.activity

import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView

abstract class AbsPresenterActivity<P : BasePresenter<in V>, V : BaseView> : AbsLangActivity() {

    val presenter: P? by lazy { providePresenter() }

    abstract fun providePresenter(): P?
}
