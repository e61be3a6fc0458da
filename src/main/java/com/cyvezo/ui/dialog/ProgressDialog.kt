/*
 * Shows a non-cancelable bottom sheet that only displays the dialog_progress layout, with no
 * presenter or logic. show() attaches it to the activity's fragment manager.
 */
package com.cyvezo.ui.dialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.util.mvp.BaseView

class ProgressDialog : AbsViewBottomDialogFragment<Nothing, BaseView>() {

    override fun onViewCreated(view: View) {

    }

    override fun provideView(): Nothing? = null

    override fun providePresenter(): Nothing? = null

    override fun provideLayout(): Int? = R.layout.dialog_progress

    companion object {
        /**
         * Shows the dialog only for a FragmentActivity that is not finishing. In every other case
         * the returned instance was never attached.
         */
        fun show(context: Context): ProgressDialog {
            val dialog = ProgressDialog().apply {
                isCancelable = false
            }
            val activity = context as? FragmentActivity
            activity?.takeIf { activity.isFinishing.not() }?.apply {
                supportFragmentManager.apply {
                    dialog.show(this, "ProgressDialog")
                }
            }

            return dialog
        }
    }
}
