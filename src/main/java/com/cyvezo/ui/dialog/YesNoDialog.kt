/*
 * Shows a confirmation dialog that cannot be cancelled, with a message, an optional title and one
 * or two buttons. create puts the texts into the arguments Bundle and keeps the callbacks in
 * fields. provideLayout and onViewCreated read those arguments later, so the second button appears
 * only when a non-blank negative text was given. Each button dismisses the dialog and then runs
 * its own callback.
 */
package com.cyvezo.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.ui.base.dialog.def.AbsViewDialogFragment
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.textOrGone
import com.cyvezo.util.mvp.BaseView

class YesNoDialog: AbsViewDialogFragment<Nothing, BaseView>() {
    /**
     * This reads the arguments, so create must set them first. A no text that is null, empty or
     * only whitespace selects the one-button layout.
     */
    override fun provideLayout(): Int? = if (noText.isNullOrBlank()) R.layout.dialog_yes else R.layout.dialog_yes_no
    /**
     * The callbacks live in fields, not in the arguments. When a callback is null, its button only
     * dismisses the dialog.
     */
    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null

    private val title: String? get() = arguments?.getString(EXTRA_TITLE)
    private val message: String? get() = arguments?.getString(EXTRA_MESSAGE)

    private val yesText: String? get() = arguments?.getString(EXTRA_YES_BTN)
    private val noText: String? get() = arguments?.getString(EXTRA_NO_BTN)

    override fun onViewCreated(view: View) {
        view.findViewById<TextView>(R.id.tvTitle).textOrGone(title)
        view.findViewById<TextView>(R.id.tvText).text = message
        // The message is forced to black only when the title is null or blank.
        if (title.isNullOrBlank()) view.findViewById<TextView>(R.id.tvText).setTextColor((Color.BLACK))

        view.findViewById<Button>(R.id.btnYes).apply {
            // With no positive text, the button keeps the text set in the layout.
            yesText?.let {
                text = it
            }
            onClick {
                // The dismissal is requested before the callback runs.
                dismiss()
                positiveAction?.invoke()
            }
        }
        val noText = noText
        view.findViewById<Button>(R.id.btnNo).apply {
            text = noText
            onClick {
                dismiss()
                negativeAction?.invoke()
            }
        }
    }

    override fun providePresenter(): Nothing? = null

    override fun provideView(): Nothing? = null

    companion object {

        fun tag(): String = "YesNoDialog"

        /**
         * The title and button texts default to null, and only message is required. A null or
         * blank negativeText gives the one-button layout.
         */
        fun create(
                title: String? = null,
                message: String,
                positiveText: String? = null,
                positiveAction: (() -> Unit)? = null,
                negativeText: String? = null,
                negativeAction: (() -> Unit)? = null
        ): YesNoDialog = YesNoDialog()
                .also {
                    it.arguments = Bundle(4).apply {
                        putString(EXTRA_TITLE, title)
                        putString(EXTRA_MESSAGE, message)
                        putString(EXTRA_YES_BTN, positiveText)
                        putString(EXTRA_NO_BTN, negativeText)
                    }
                    it.positiveAction = positiveAction
                    it.negativeAction = negativeAction
                    // Back presses and touches outside do not close the dialog, so only the
                    // buttons can dismiss it.
                    it.isCancelable = false
                }

        /**
         * These keys are written by create and read back by the getters above.
         */
        private val EXTRA_TITLE = "extra-title"
        private val EXTRA_MESSAGE = "extra-message"
        private val EXTRA_YES_BTN = "extra-yes-btn"
        private val EXTRA_NO_BTN = "extra-no-btn"
    }
}
