/*
 * Builds a bottom-sheet dialog from a layout the subclass supplies, opens it fully expanded and
 * ties a presenter to the fragment lifecycle. setupDialog inflates the layout, calls
 * presenter.onCreate and then onViewCreated; onResume and onActivityResult bind the view, onPause
 * unbinds it and onDestroy cleans up. Most BaseView and AttachmentSupportView methods forward to
 * the hosting activity when it implements the matching interface, and otherwise do nothing.
 */
package com.cyvezo.ui.base.dialog.bottom

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

abstract class AbsViewBottomDialogFragment<P: AbsPresenter<V>, V: BaseView>: AbsPresenterBottomDialogFragment<P, V>(),
    BaseView, AttachmentSupportView {
    abstract fun provideLayout(): Int?
    abstract fun provideView(): V?
    abstract fun onViewCreated(view: View)

    /**
     * Computed once on first access, and a null result is cached too, so every presenter call that
     * needs the view is then skipped for the fragment's life.
     */
    private val providedView by lazy { provideView() }
    /**
     * Assigned only when provideLayout returns a layout; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val layout = provideLayout()
        // With a null layout the dialog gets no content, and neither presenter.onCreate nor
        // onViewCreated runs.
        if (layout != null){
            root = View.inflate(context, layout, null)
            dialog.setContentView(root)
            // The sheet view can be looked up only once the dialog is shown, so it is expanded
            // here; without this it would open in its collapsed state.
            dialog.setOnShowListener { t ->
                val d = t as BottomSheetDialog
                val bottomSheet =
                    d.findViewById<FrameLayout>(com.cyvezo.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            // setContentView placed root inside the sheet's container, so parent is that
            // container; the cast throws if root has no parent.
            val bottomSheetView = root.parent as View

            // Make background transparent
            bottomSheetView.setBackgroundColor(Color.TRANSPARENT)

            //for light navigation bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setLightStatusBar(bottomSheetView, dialog)
            }
            // The presenter receives the view before onViewCreated runs, so subclass setup happens
            // after presenter creation.
            providedView?.let { presenter?.onCreate(it) }
            onViewCreated(root)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with unbindView in onPause, so the presenter holds the view only while the
        // fragment is resumed.
        providedView?.let { presenter?.bindView(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Binds as soon as a result arrives rather than waiting for onResume, which binds the same
        // view again.
        providedView?.let { presenter?.bindView(it) }
    }

    override fun onPause() {
        super.onPause()
        presenter?.unbindView()
    }

    override fun onDestroy() {
        presenter?.onCleanup()
        super.onDestroy()
    }

    /**
     * This and the later view methods act only if the host activity implements BaseView; with a
     * detached fragment or another host, the call is dropped silently.
     */
    override fun showProgress() {
        (activity as? BaseView)?.showProgress()
    }

    override fun hideProgress() {
        (activity as? BaseView)?.hideProgress()
    }

    fun setLightStatusBar(view: View, dialog: Dialog) {
        // The flag is ORed in so that existing system UI flags stay set; the white bar matches the
        // dark icons the flag asks for.
        view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        dialog.window?.navigationBarColor = Color.WHITE
    }

    override fun provideResultIntent(): Intent {
        // Falls back to a new empty Intent when the host does not implement BaseView, so callers
        // never get null.
        return (activity as? BaseView)?.provideResultIntent() ?: Intent()
    }

    /**
     * pathThrough is spread so that the host receives the same separate arguments, not one nested
     * array.
     */
    override fun openAttachmentDialog(
        supportVideo: Boolean,
        supportFiles: Boolean,
        vararg pathThrough: Any?
    ) {
        (activity as? AttachmentSupportView)?.openAttachmentDialog(supportVideo, supportFiles, *pathThrough)
    }

    override fun onFileReady(
        file: File,
        type: AttachmentSupportView.AttachmentType,
        isFromFile: Boolean,
        vararg pathThrough: Any?
    ) {
    }

    override fun showError(title: Int, string: String, runnable: Runnable?) {
        (activity as? BaseView)?.showError(title, string, runnable)
    }

    override fun showError(string: String, runnable: Runnable?) {
        (activity as? BaseView)?.showError(string, runnable)
    }

    override fun showError(messageId: Int, runnable: Runnable?) {
        (activity as? BaseView)?.showError(messageId, runnable)
    }

    override fun showError(titleId: Int, messageId: Int, runnable: Runnable?) {
        (activity as? BaseView)?.showError(titleId, messageId, runnable)
    }

    override fun showNetworkError() {
        (activity as? BaseView)?.showNetworkError()
    }

    override fun showNetworkError(errorCode: String, tryAgainLaterAction: (() -> Unit)?, refreshAction: (() -> Unit)?) {
        (activity as? BaseView)?.showNetworkError(errorCode, tryAgainLaterAction, refreshAction)
    }

    override fun showTimeOutError() {
        (activity as? BaseView)?.showTimeOutError()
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
        (activity as? BaseView)?.showDialog(title, message, positiveText, positiveAction, negativeText, negativeAction, useBottom)
    }

    override fun showToast(id: Int) {
        (activity as? BaseView)?.showToast(id)
    }

    override fun showToast(message: String) {
        (activity as? BaseView)?.showToast(message)
    }

    override fun enableTouch() {
        (activity as? BaseView)?.enableTouch()
    }

    override fun disableTouch() {
        (activity as? BaseView)?.disableTouch()
    }

    override fun post(runnable: Runnable, delay: Long) {
        (activity as? BaseView)?.post(runnable, delay)
    }

    override fun download(url: String) {
        (activity as? BaseView)?.download(url)
    }

    companion object {
        const val DEF_TRANSACTION_DURATION = 300L
    }

}
