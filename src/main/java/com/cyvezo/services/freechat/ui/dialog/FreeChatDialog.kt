/*
 * Non-cancelable dialog for the chat's end states: error, peaceful end, connectivity issue and
 * out-of-service time. show() packs the type, error code and message into the arguments, keeps the
 * two callbacks on the instance, and attaches the dialog only when given a FragmentActivity.
 * onViewCreated reads the arguments back, fills the title, text and button label from string
 * resources, and wires both buttons. Each button dismisses the dialog before running its callback.
 */
package com.cyvezo.services.freechat.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.services.freechat.data.FreeChatDialogType
import com.cyvezo.ui.base.dialog.def.AbsViewDialogFragment
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.BaseView

class FreeChatDialog : AbsViewDialogFragment<Nothing, BaseView>() {

    override fun provideLayout(): Int? {
        return R.layout.dialog_cart_approval
    }

    override fun providePresenter(): Nothing? {
        return null
    }

    override fun provideView(): Nothing? {
        return null
    }

    /**
     * Callbacks live only on this instance, not in the arguments Bundle.
     */
    private var buttonAction: (() -> Unit)? = null
    private var closeAction: (() -> Unit)? = null

    override fun onViewCreated(view: View) {
        // Each branch sets the same title, text and button label, plus close-button visibility;
        // only ERROR shows the close button, and any other type keeps the layout's defaults.
        when (type) {
            FreeChatDialogType.ERROR -> {
                view.findViewById<TextView>(R.id.tvTitle).text =
                    getString(R.string.free_chat_error_title)

                view.findViewById<Button>(R.id.btnAction).text =
                    getString(R.string.free_chat_error_button)

                view.findViewById<TextView>(R.id.tvText).text =
                    getString(R.string.free_chat_error_desc) + " [:$errorCode]"

                view.findViewById<ImageView>(R.id.btnClose).visibility = View.VISIBLE
            }

            FreeChatDialogType.PEACEFUL -> {
                view.findViewById<TextView>(R.id.tvTitle).text =
                    getString(R.string.free_chat_peaceful_end_title)

                view.findViewById<Button>(R.id.btnAction).text =
                    getString(R.string.free_chat_peaceful_end_button)

                view.findViewById<TextView>(R.id.tvText).text =
                    getString(R.string.free_chat_peaceful_end_desc)

                view.findViewById<ImageView>(R.id.btnClose).visibility = View.GONE
            }

            FreeChatDialogType.CONNECTIVITY_ISSUE -> {
                view.findViewById<TextView>(R.id.tvTitle).text =
                    getString(R.string.free_chat_connectivity_title)

                view.findViewById<Button>(R.id.btnAction).text =
                    getString(R.string.free_chat_connectivity_button)

                view.findViewById<TextView>(R.id.tvText).text =
                    getString(R.string.free_chat_connectivity_desc)

                view.findViewById<ImageView>(R.id.btnClose).visibility = View.GONE
            }

            FreeChatDialogType.OUT_OF_SERVICE_TIME -> {
                view.findViewById<TextView>(R.id.tvTitle).text =
                    getString(R.string.out_of_service_time_title)

                view.findViewById<Button>(R.id.btnAction).text =
                    getString(R.string.out_of_service_time_button)

                view.findViewById<TextView>(R.id.tvText).text =
                    getString(R.string.out_of_service_time_desc) + " " + message

                view.findViewById<ImageView>(R.id.btnClose).visibility = View.GONE
            }

            else -> {}
        }

        // dismiss runs before the callback, so the callback runs while the dialog is already going
        // away.
        view.findViewById<Button>(R.id.btnAction).onClick {
            dismiss()
            buttonAction?.invoke()
        }

        view.findViewById<ImageView>(R.id.btnClose).onClick {
            dismiss()
            closeAction?.invoke()
        }
    }

    /**
     * The cast is to a non-null type, so it throws when the arguments or the type entry are
     * missing; the dialog must be built through show.
     */
    private val type: FreeChatDialogType
        get() = this.arguments?.getSerializable(EXTRA_TYPE) as FreeChatDialogType

    /**
     * show always stores this key, using -1 when no code was given.
     */
    private val errorCode: Int?
        get() = this.arguments?.getInt(EXTRA_ERROR_CODE)


    private val message: String?
        get() = this.arguments?.getString(EXTRA_MESSAGE)

    companion object {
        private const val EXTRA_TYPE = "extra-type"
        private const val EXTRA_ERROR_CODE = "extra-error"
        private const val EXTRA_MESSAGE = "extra-message"

        fun tag(): String {
            return "FreeChatDialog"
        }

        // If context isn't a FragmentActivity, nothing is shown and nothing is reported.
        fun show(
            context: Context?,
            type: FreeChatDialogType = FreeChatDialogType.ERROR,
            buttonAction: (() -> Unit)? = null,
            closeAction: (() -> Unit)? = null,
            errorCode: Int? = null,
            message: String? = ""
        ) {
            val dialog = FreeChatDialog().apply {
                arguments = Bundle(1).apply {
                    putSerializable(EXTRA_TYPE, type)
                    // A null errorCode is stored as -1, which the ERROR text then displays.
                    putInt(EXTRA_ERROR_CODE, errorCode ?: -1)
                    putString(EXTRA_MESSAGE, message)
                }
                this.buttonAction = buttonAction
                this.closeAction = closeAction
                // Back press and outside taps can't close it; only the two buttons dismiss it.
                isCancelable = false
            }
            (context as? FragmentActivity)?.supportFragmentManager?.let { dialog.show(it, tag()) }
        }
    }
}
