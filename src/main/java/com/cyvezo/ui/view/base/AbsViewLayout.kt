/*
 * Makes a presenter-backed frame layout act as a BaseView. It inflates an optional layout, passes
 * the view to the presenter's onCreate after inflation, binds the presenter on attach and unbinds
 * it on detach. Most view calls, such as errors, dialogs, toasts, touch and progress, go to the
 * hosting AbsViewActivity. They do nothing when the context is not one.
 */
package com.cyvezo.ui.view.base

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.ui.base.activity.AbsViewActivity
import com.cyvezo.util.mvp.BaseView

abstract class AbsViewLayout<P : AbsPresenter<V>, V : BaseView> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsPresenterLayout<P, V>(context, attrs, defStyleAttr), BaseView {
    abstract fun provideLayout(): Int?
    abstract fun provideView(): V?

    private val view: V? by lazy { provideView() }

    init {
        // This runs before the subclass's own properties are initialised, so provideLayout must
        // not depend on them.
        provideLayout()?.also {
            FrameLayout.inflate(context, it, this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // onCreate is reached only through XML inflation, so a layout built in code goes straight
        // to bindView on attach.
        view?.also { presenter?.onCreate(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        view?.also { presenter?.bindView(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Unbinding happens on every detach, even when no view was ever bound.
        presenter?.unbindView()
    }

    /**
     * Falls back to an empty Intent when the context is not a BaseView or returns null.
     */
    override fun provideResultIntent() = (context as? BaseView)?.provideResultIntent() ?: Intent()

    /**
     * The delayed post is dropped for any context other than an AbsViewActivity, while the
     * undelayed one below uses View.post.
     */
    override fun post(runnable: Runnable, delay: Long) {
        (context as? AbsViewActivity<*, *>)?.post(runnable, delay)
    }

    /**
     * The explicit super picks the inherited View.post, which clashes with the BaseView signature.
     */
    override fun post(runnable: Runnable): Boolean = super<AbsPresenterLayout>.post(runnable)


    override fun showError(titleId: Int, message: String, runnable: Runnable?) {
        (context as? AbsViewActivity<*, *>)?.showError(titleId, message, runnable)
    }

    override fun showError(titleId: Int, messageId: Int, runnable: Runnable?) {
        (context as? AbsViewActivity<*, *>)?.showError(titleId, messageId, runnable)
    }

    override fun showError(message: String, runnable: Runnable?) {
        (context as? AbsViewActivity<*, *>)?.showError(message, runnable)
    }

    override fun showError(messageId: Int, runnable: Runnable?) {
        (context as? AbsViewActivity<*, *>)?.showError(messageId, runnable)
    }

    override fun showNetworkError() {
        (context as? AbsViewActivity<*, *>)?.showNetworkError()
    }

    override fun showNetworkError(errorCode: String, tryAgainLaterAction: (() -> Unit)?, refreshAction: (() -> Unit)?) {
        (context as? AbsViewActivity<*, *>)?.showNetworkError(errorCode, tryAgainLaterAction, refreshAction)
    }

    override fun showTimeOutError() {
        (context as? AbsViewActivity<*, *>)?.showTimeOutError()
    }

    override fun showDialog(title: String?, message: String, positiveText: String?, positiveAction: (() -> Unit)?, negativeText: String?, negativeAction: (() -> Unit)?, useBottom: Boolean) {
        (context as? AbsViewActivity<*, *>)?.showDialog(title, message, positiveText, positiveAction, negativeText, negativeAction, useBottom)
    }

    override fun showToast(messageId: Int) {
        (context as? AbsViewActivity<*, *>)?.showToast(messageId)
    }

    override fun showToast(message: String) {
        (context as? AbsViewActivity<*, *>)?.showToast(message)
    }

    override fun enableTouch() {
        (context as? AbsViewActivity<*, *>)?.enableTouch()
    }

    override fun disableTouch() {
        (context as? AbsViewActivity<*, *>)?.disableTouch()
    }

    override fun showProgress() {
        (context as? AbsViewActivity<*, *>)?.showProgress()
    }

    override fun hideProgress() {
        (context as? AbsViewActivity<*, *>)?.hideProgress()
    }

    /**
     * Unlike the calls above, this needs the context to be only a BaseView, not an
     * AbsViewActivity.
     */
    override fun download(url: String) {
        (context as? BaseView)?.download(url)
    }
}
