/*
 * Shows a modal result dialog for a cart approval outcome, with its title, text and button label
 * chosen by the CartApprovalResult stored in the arguments. show builds the arguments and stores
 * the two callbacks. onViewCreated reads the arguments back to fill the layout and wires the
 * buttons to dismiss first and then run the matching callback.
 */
package com.cyvezo.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.data.pojo.CartApprovalResult
import com.cyvezo.ui.base.dialog.def.AbsViewDialogFragment
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.BaseView

class CartApprovalDialog : AbsViewDialogFragment<Nothing, BaseView>() {
    /**
     * Callbacks are kept in fields rather than in the arguments bundle, so they exist only on the
     * instance that show created.
     */
    private var buttonAction: (() -> Unit)? = null
    private var closeAction: (() -> Unit)? = null

    override fun providePresenter() = null

    override fun provideView() = null

    override fun provideLayout() = R.layout.dialog_cart_approval

    override fun onViewCreated(view: View) {
        // Each branch sets the same views. The close button is visible only for ERROR, so
        // closeAction can only run in that case.
        when(isApproved()) {
            CartApprovalResult.APPROVE -> {
                view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.cart_approve_title)
                view.findViewById<Button>(R.id.btnAction).text = getString(R.string.cart_approve_button)
                view.findViewById<TextView>(R.id.tvText).text = getString(R.string.cart_approve_desc)
                view.findViewById<ImageView>(R.id.btnClose).visibility = View.GONE
            }
            CartApprovalResult.REJECT -> {
                view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.cart_reject_title)
                view.findViewById<Button>(R.id.btnAction).text = getString(R.string.cart_reject_button)
                view.findViewById<TextView>(R.id.tvText).text = getString(R.string.cart_reject_desc)
                view.findViewById<ImageView>(R.id.btnClose).visibility = View.GONE
            }
            CartApprovalResult.ERROR -> {
                view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.cart_error_title)
                view.findViewById<Button>(R.id.btnAction).text = getString(R.string.cart_error_button)
                // For example, errorCode 42 shows the error text followed by " [:42]"; when no
                // code was given, show stored -1, so the suffix is " [:-1]".
                view.findViewById<TextView>(R.id.tvText).text = "${getString(R.string.cart_error_desc)} [:${errorCode()}]"
                view.findViewById<ImageView>(R.id.btnClose).visibility = View.VISIBLE
            }
            CartApprovalResult.CONNECTIVITY_ISSUE -> {
                view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.cart_connectivity_title)
                view.findViewById<Button>(R.id.btnAction).text = getString(R.string.cart_connectivity_button)
                view.findViewById<TextView>(R.id.tvText).text = getString(R.string.cart_connectivity_desc)
                view.findViewById<ImageView>(R.id.btnClose).visibility = View.GONE
            }
        }

        // The dialog is dismissed before the callback runs, so the callback runs after the dismiss
        // request.
        view.findViewById<Button>(R.id.btnAction).onClick {
            dismiss()
            buttonAction?.invoke()
        }

        view.findViewById<ImageView>(R.id.btnClose).onClick {
            dismiss()
            closeAction?.invoke()
        }
    }

    companion object {
        private const val EXTRA_APPROVAL = "extra-approval"
        private const val EXTRA_ERROR_CODE = "extra-error"

        /**
         * The cast is non-null; it relies on show always having put EXTRA_APPROVAL into the
         * arguments.
         */
        private fun CartApprovalDialog.isApproved() = arguments?.getSerializable(EXTRA_APPROVAL) as CartApprovalResult
        private fun CartApprovalDialog.errorCode() = arguments?.getInt(EXTRA_ERROR_CODE)

        /**
         * With no approval argument the dialog opens in the ERROR state.
         */
        fun show(context: Context?, approval: CartApprovalResult = CartApprovalResult.ERROR, buttonAction: (() -> Unit)? = null, closeAction: (() -> Unit)? = null, errorCode: Int? = null) {
            val viewContext = context

            CartApprovalDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_APPROVAL, approval)
                    // Bundle ints cannot be null, so a missing code is stored as -1.
                    putInt(EXTRA_ERROR_CODE, errorCode ?: -1)
                }

                this@apply.buttonAction = buttonAction
                this@apply.closeAction = closeAction

                // Back press and outside taps do not close it, so only the action button, or the
                // close button in the ERROR state, can close it.
                isCancelable = false
            }.run {
                (viewContext as? FragmentActivity)?.supportFragmentManager?.let { show(it, tag()) }
            }
        }

        fun tag() = "CartApprovalDialog"
    }
}
