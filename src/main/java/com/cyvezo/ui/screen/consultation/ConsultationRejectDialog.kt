/*
 * Bottom-sheet dialog telling the user a consultation did not go ahead, either as a busy notice or
 * with a reason built from a reject JSON string. The two companion factories each store one of
 * these in the fragment arguments, and the private extension properties read them back.
 * onViewCreated picks the text and wires the single button to MainActivity.startTop.
 */
package com.cyvezo.ui.screen.consultation

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.services.websockets.SocketHelper
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.BaseView

class ConsultationRejectDialog : AbsViewBottomDialogFragment<Nothing, BaseView>() {

    companion object {

        private const val EXTRA_REJECT_JSON = "extra-reject-json"
        private const val EXTRA_BUSY = "extra-busy"

        /**
         * Null when the dialog was opened through showBusy, since only show stores this key.
         */
        private val ConsultationRejectDialog.rejectJson: String?
            get() = arguments?.getString(EXTRA_REJECT_JSON)

        /**
         * False both when the flag is absent and when the fragment has no arguments.
         */
        private val ConsultationRejectDialog.isBusy: Boolean
            get() = arguments?.getBoolean(EXTRA_BUSY, false) ?: false

        /**
         * The dialog is non-cancelable, so the button is the way out; if the context is not a
         * FragmentActivity, nothing is shown.
         */
        fun show(context: Context, rejectJson: String) {
            val frag = ConsultationRejectDialog()
            frag.arguments = bundleOf(EXTRA_REJECT_JSON to rejectJson)
            frag.isCancelable = false
            with((context as? FragmentActivity)?.supportFragmentManager) {
                if (this != null) frag.show(this, tag())
            }
        }

        fun showBusy(context: Context) {
            val frag = ConsultationRejectDialog()
            frag.arguments = bundleOf(EXTRA_BUSY to true)
            frag.isCancelable = false
            with((context as? FragmentActivity)?.supportFragmentManager) {
                if (this != null) frag.show(this, tag())
            }
        }

        fun tag(): String = "ConsultationRejectDialog"
    }

    override fun provideLayout() = R.layout.dialog_consultation_reject

    override fun providePresenter(): Nothing? = null

    override fun provideView(): Nothing? = null

    override fun onViewCreated(view: View) {
        val context = context ?: return
        // Busy takes precedence; otherwise a null reject JSON returns from the method here,
        // leaving both the text and the button listener unset.
        view.findViewById<TextView>(R.id.tvReason).text =
            if (isBusy) SocketHelper.getBusyString(context) else SocketHelper.getRejectReason(
                context,
                rejectJson ?: return
            )
        view.findViewById<Button>(R.id.btnSelectAnotherDoctor).onClick {
            MainActivity.startTop(this.context ?: return@onClick)
        }
    }
}
