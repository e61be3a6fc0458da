/*
 * A confirmation dialog with no presenter and no view contract. It is shown through its companion
 * show, which stores an optional dismiss callback before displaying it under the class's simple
 * name. The OK button dismisses the dialog. Both contact texts open the support screen when a
 * context is available.
 */
package com.cyvezo.ui.screen.payment.transfer.receipt

import android.view.View
import androidx.fragment.app.FragmentManager
import com.cyvezo.R
import com.cyvezo.ui.base.dialog.def.AbsViewDialogFragment
import com.cyvezo.ui.screen.main.profile.support.SupportActivity
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.BaseView
import kotlinx.android.synthetic.main.dialog_upload_receipt_successful.view.*

class UploadSuccessfulDialog : AbsViewDialogFragment<Nothing, BaseView>() {

    companion object {

        /**
         * dismissListener is set before show, so the callback is already in place before the
         * dialog appears.
         */
        fun show(fm: FragmentManager, onDismiss: (() -> Unit)? = null): UploadSuccessfulDialog {
            return UploadSuccessfulDialog()
                    .also { it.dismissListener = onDismiss }
                    .also { it.show(fm, tag()) }
        }

        fun tag(): String = UploadSuccessfulDialog::class.java.simpleName
    }

    override fun provideLayout(): Int? {
        return R.layout.dialog_upload_receipt_successful
    }

    override fun providePresenter(): Nothing? {
        return null
    }

    override fun provideView(): Nothing? {
        return null
    }

    // tvContactUs2 is passed through also, so it shares the click handler with tvContactUs1;
    // without a context the click does nothing.
    override fun onViewCreated(view: View) {

        // on ok click
        view.btnOk.onClick { dismiss() }

        // on contact us text click
        view.tvContactUs1.onClick(also = arrayOf<View>(view.tvContactUs2)) { context?.let { SupportActivity.start(it) } ?: return@onClick }

    }

}
