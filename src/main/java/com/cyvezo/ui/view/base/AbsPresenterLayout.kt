/*
 * Gives a frame layout a presenter that the subclass supplies on first access and that stays null
 * in the layout editor.
 */
package com.cyvezo.ui.view.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView

abstract class AbsPresenterLayout<P : BasePresenter<in V>, V : BaseView> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun providePresenter(): P?

    val presenter: P? by lazy {
        // In edit mode providePresenter is never called, so previews skip presenter setup.
        if (isInEditMode) null
        else providePresenter()
    }
}
