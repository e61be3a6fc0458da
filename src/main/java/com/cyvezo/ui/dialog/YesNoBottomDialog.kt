/*
 * Shows a bottom-sheet confirmation dialog with a message, an optional title and one or two
 * buttons. Each button dismisses the dialog and then runs its action. create() puts the texts into
 * arguments and the actions into fields. provideLayout chooses the one-button layout when no
 * negative text is given, and onViewCreated binds the texts and click handlers. The dialog is not
 * cancelable, so a button is the way to close it. The actions are not in arguments, so a recreated
 * instance has none.
 */
package com.cyvezo.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.textOrGone
import com.cyvezo.util.mvp.BaseView

class YesNoBottomDialog : AbsViewBottomDialogFragment<Nothing, BaseView>() {
    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null


    override fun provideView() = null

    override fun providePresenter() = null

    /**
     * A null or blank negative text selects the single-button layout. Any other value selects the
     * layout with both buttons.
     */
    override fun provideLayout(): Int? = if (noText().isNullOrBlank())
        R.layout.dialog_bottom_yes
    else
        R.layout.dialog_bottom_yes_no

    override fun onViewCreated(view: View) {
        val title = title()
        view.findViewById<TextView>(R.id.tvTitle).apply { textOrGone(title) }
        view.findViewById<TextView>(R.id.tvText).text = message()
        view.findViewById<Button>(R.id.btnYes).apply {
            // A positive label replaces the layout's text only when one was supplied.
            yesText()?.let { text = it }
            onClick {
                // Dismissal comes first, so the action runs while the dialog is already being
                // removed.
                dismiss()
                positiveAction?.invoke()
            }
        }
        val noText = noText()
        view.findViewById<Button>(R.id.btnNo).apply {
            this.text = noText
            onClick {
                dismiss()
                negativeAction?.invoke()
            }
        }
    }

    companion object {
        private const val EXTRA_TITLE = "extra-title"
        private const val EXTRA_MESSAGE = "extra-message"
        private const val EXTRA_NO_BTN = "extra-no-btn"
        private const val EXTRA_YES_BTN = "extra-yes-btn"

        private fun YesNoBottomDialog.title(): String? = arguments?.getString(EXTRA_TITLE)
        private fun YesNoBottomDialog.message(): String? = arguments?.getString(EXTRA_MESSAGE)
        private fun YesNoBottomDialog.yesText(): String? = arguments?.getString(EXTRA_YES_BTN)
        private fun YesNoBottomDialog.noText(): String? = arguments?.getString(EXTRA_NO_BTN)

        /**
         * Null texts are stored as null and read back as null by the private accessors. The Bundle
         * is sized for the four keys.
         */
        fun create(
                title: String? = null,
                message: String,
                positiveText: String? = null,
                positiveAction: (() -> Unit)? = null,
                negativeText: String? = null,
                negativeAction: (() -> Unit)? = null
        ) = YesNoBottomDialog().apply {
            arguments = Bundle(4).also { bundle ->
                bundle.putString(EXTRA_TITLE, title)
                bundle.putString(EXTRA_MESSAGE, message)
                bundle.putString(EXTRA_YES_BTN, positiveText)
                bundle.putString(EXTRA_NO_BTN, negativeText)
            }
            this.positiveAction = positiveAction
            this.negativeAction = negativeAction
            isCancelable = false
        }

        fun tag() = "YesNoBottomDialog"
    }

}
