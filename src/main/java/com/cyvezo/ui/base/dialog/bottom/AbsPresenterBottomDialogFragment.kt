/*
 * Gives bottom-sheet dialog fragments a presenter that subclasses supply through providePresenter
 * and that is created on first use.
 */
package com.cyvezo.ui.base.dialog.bottom

import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class AbsPresenterBottomDialogFragment<P: BasePresenter<in V>, V: BaseView>: BottomSheetDialogFragment() {

    abstract fun providePresenter(): P?

    val presenter by lazy { providePresenter() }

}
