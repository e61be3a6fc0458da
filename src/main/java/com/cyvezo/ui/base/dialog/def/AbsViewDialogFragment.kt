/*
 * A base dialog fragment that inflates a layout supplied by the subclass into a near-full-width,
 * transparent dialog and ties an MVP presenter to its lifecycle. setupDialog inflates and sizes
 * the content, calls presenter.onCreate with the view from provideView, then passes root to
 * onViewCreated. The presenter is bound to that view in onResume and again after onActivityResult,
 * unbound in onPause, and cleaned up in onDestroy before the framework teardown. Most BaseView and
 * AttachmentSupportView calls are forwarded to the hosting activity when it implements the
 * matching interface, so the activity shows progress, errors, toasts and the attachment picker for
 * the dialog.
 */
package com.cyvezo.ui.base.dialog.def

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup

import com.cyvezo.R
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.ext.toDp
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView

import java.io.File

abstract class AbsViewDialogFragment<P : AbsPresenter<V>, V : BaseView> : AbsPresenterDialogFragment<P, V>(),
    BaseView,
    AttachmentSupportView {

    /**
     * provideView runs once, on first access; if it returns null, every onCreate and bindView call
     * below is skipped.
     */
    private val boundView by lazy { provideView() }

    abstract fun provideView(): V?
    abstract fun provideLayout(): Int?
    abstract fun onViewCreated(view: View)
    /**
     * Assigned only when provideLayout returns a non-null id; reading it before setupDialog, or
     * when there is no layout, throws UninitializedPropertyAccessException.
     */
    lateinit var root: View

    var dismissListener: (() -> Unit)? = null

    /**
     * These four showError overloads use the inherited implementations, unlike the Runnable
     * overloads further down, which go to the activity.
     */
    override fun showError(resId: Int) = super.showError(resId)

    override fun showError(title: Int, message: Int) = super.showError(title, message)

    override fun showError(title: Int?, message: String) = super.showError(title, message)

    override fun showError(message: String) = super.showError(message)

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // With a null layout id the whole block is skipped: no content, no presenter onCreate and
        // no onViewCreated call.
        provideLayout()?.let { layoutId ->
            root = View.inflate(context, layoutId, null)
            val widthPixels = context?.resources?.displayMetrics?.widthPixels ?: 0
            // Example: widthPixels 1080 and toDp(40f) returning 105 give a width of 975. With a
            // null context, both terms fall back to 0.
            val sizeInPixel = widthPixels - (context?.toDp(40f)?.toInt() ?: 0)
            dialog.setContentView(root)
            dialog.window?.setBackgroundDrawableResource(R.color.transparent)
            dialog.window?.setLayout(sizeInPixel, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The cast relies on setContentView having already attached root, so its parent is
            // non-null here.
            val parentView = (root.parent as View).apply {
                setBackgroundColor(Color.TRANSPARENT)
            }
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                setLightStatusBar(parentView, dialog)

            // Runs before onViewCreated, so the presenter has received the view by the time
            // subclass setup code executes.
            boundView?.let { presenter?.onCreate(it) }
            onViewCreated(root)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }


    override fun onResume() {
        super.onResume()
        // Pairs with unbindView in onPause, so the presenter holds the view only while the dialog
        // is resumed.
        boundView?.let { presenter?.bindView(it) }
    }


    override fun onPause() {
        super.onPause()
        presenter?.unbindView()
    }

    override fun onDestroy() {
        // Cleanup runs before super.onDestroy, while the fragment is still attached.
        presenter?.onCleanup()
        super.onDestroy()
    }


    override fun onFileReady(
        file: File,
        type: AttachmentSupportView.AttachmentType,
        isFromFile: Boolean,
        vararg pathThrough: Any?
    ) {
        // Ignored by default; subclasses handle picked files if needed
    }

    /**
     * When the activity does not implement BaseView, this and the other forwarding calls below are
     * silently dropped.
     */
    override fun showProgress() {
        if (activity is BaseView) (activity as BaseView).showProgress()
    }

    override fun hideProgress() {
        if (activity is BaseView) (activity as BaseView).hideProgress()
    }

    override fun openAttachmentDialog(supportVideo: Boolean, supportFiles: Boolean, vararg pathThrough: Any?) {
        if (activity is AttachmentSupportView) (activity as AttachmentSupportView).openAttachmentDialog(
            supportVideo,
            supportFiles,
            *pathThrough
        )
    }

    /**
     * Falls back to a new empty Intent when the activity is not a BaseView or returns null.
     */
    override fun provideResultIntent(): Intent = (activity as? BaseView)?.provideResultIntent() ?: Intent()

    companion object {
        const val DEF_TRANSACTION_DURATION = 300L
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Binds the view again after a result arrives, in case a result comes before onResume.
        boundView?.let { presenter?.bindView(it) }
    }

    override fun showError(title: Int, message: String, runnable: Runnable?) {
        if (activity is BaseView) (activity as BaseView).showError(title, message, runnable)
    }

    override fun showError(message: String, runnable: Runnable?) {
        if (activity is BaseView) (activity as BaseView).showError(message, runnable)
    }

    override fun showError(message: Int, runnable: Runnable?) {
        if (activity is BaseView) (activity as BaseView).showError(message, runnable)
    }

    override fun showError(title: Int, message: Int, runnable: Runnable?) {
        if (activity is BaseView) (activity as BaseView).showError(title, message, runnable)
    }

    override fun showNetworkError() {
        if (activity is BaseView) (activity as BaseView).showNetworkError()
    }

    override fun showNetworkError(
        errorCode: String,
        tryAgainLaterAction: (() -> Unit)?,
        refreshAction: (() -> Unit)?
    ) {
        if (activity is BaseView) (activity as BaseView).showNetworkError(
            errorCode,
            tryAgainLaterAction,
            refreshAction
        )
    }

    override fun showTimeOutError() {
        if (activity is BaseView) (activity as BaseView).showTimeOutError()
    }

    override fun showDialog(
        title: String?,
        message: String,
        positiveText: String?,
        positiveAction: (() -> Unit)?,
        negativeText: String?,
        negativeAction: (() -> Unit)?,
        useBottom: Boolean
    ) {
        if (activity is BaseView) (activity as BaseView).showDialog(
            title,
            message,
            positiveText,
            positiveAction,
            negativeText,
            negativeAction,
            useBottom
        )
    }

    override fun showToast(id: Int) {
        if (activity is BaseView) (activity as BaseView).showToast(id)
    }

    override fun showToast(message: String) {
        if (activity is BaseView) (activity as BaseView).showToast(message)
    }

    override fun enableTouch() {
        if (activity is BaseView) (activity as BaseView).enableTouch()
    }

    override fun disableTouch() {
        if (activity is BaseView) (activity as BaseView).disableTouch()
    }

    override fun post(runnable: Runnable, delay: Long) {
        if (activity is BaseView) (activity as BaseView).post(runnable, delay)
    }

    override fun download(url: String) {
        if (activity is BaseView) (activity as BaseView).download(url)
    }

    fun setLightStatusBar(view: View, dialog: Dialog) {
        // ORs the flag into the existing visibility bits instead of replacing them.
        var flags = view.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        view.systemUiVisibility = flags
        dialog.window?.navigationBarColor = Color.WHITE
    }

}
