/*
 * Shows a non-cancelable modal dialog that only displays the dialog_payment_progress layout and
 * has no presenter or behaviour of its own. show() builds it and attaches it to the activity's
 * fragment manager.
 */
package com.cyvezo.ui.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.ui.base.dialog.def.AbsViewDialogFragment
import com.cyvezo.util.mvp.BaseView

class PaymentProgressDialog : AbsViewDialogFragment<Nothing, BaseView>() {

    override fun provideView(): Nothing? = null

    override fun providePresenter(): Nothing? = null

    override fun onViewCreated(view: View) {

    }

    override fun provideLayout(): Int? = R.layout.dialog_payment_progress

    companion object {
        /**
         * Attaches the dialog only when the context is a FragmentActivity that is not finishing.
         * Otherwise the instance is returned unshown, so callers always get a dialog back.
         */
        fun show(context: Context): PaymentProgressDialog {
            val dialog = PaymentProgressDialog().apply {
                isCancelable = false
            }
            val activity = context as? FragmentActivity
            activity?.takeIf { activity.isFinishing.not() }?.apply {
                supportFragmentManager.apply {
                    dialog.show(this, "PaymentProgressDialog")
                }
            }

            return dialog
        }
    }
}
