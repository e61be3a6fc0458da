/*
 * Gives dialog fragments a presenter that is created once, on first access, from providePresenter.
 */
package com.cyvezo.ui.base.dialog.def

import androidx.fragment.app.DialogFragment

import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView

abstract class AbsPresenterDialogFragment<P : BasePresenter<in V>, V : BaseView> : DialogFragment() {

    /**
     * A null result is also cached by the lazy delegate, so every presenter call stays a no-op for
     * this fragment's lifetime.
     */
    abstract fun providePresenter(): P?

    val presenter by lazy { providePresenter() }
}
