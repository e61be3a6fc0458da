/*
 * A bottom-sheet dialog that shows a preview of a chosen file and asks the user to confirm it. The
 * show helper keeps the confirm callback in a field and puts the file path in the arguments
 * bundle. onViewCreated reads that path back, loads the preview, and wires the two buttons. The
 * dialog has no presenter and no view contract.
 */
package com.cyvezo.ui.screen.consultation.room.chat

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.BaseView
import java.io.File

class AttachMediaDialog : AbsViewBottomDialogFragment<Nothing, BaseView>() {

    companion object {

        private const val EXTRA_FILE = "extra-file"

        /**
         * Rebuilds the File from the stored path string and throws IllegalArgumentException if the
         * arguments or the path are missing.
         */
        private val AttachMediaDialog.file: File
            get() = this.arguments
                    ?.getString(EXTRA_FILE)
                    ?.let { File(it) }
                    ?: throw IllegalArgumentException("file must be not null")

        fun tag() = "AttachMediaDialog"

        fun show(context: Context, file: File, onSubmit: (() -> Unit)) {
            val dialog = AttachMediaDialog()

            dialog.onSubmit = onSubmit

            dialog.arguments = Bundle(1)
                    .apply {
                        putString(EXTRA_FILE, file.toString())
                    }

            (context as? FragmentActivity)
                    ?.supportFragmentManager
                    ?.let {
                        // Runs only when the context is a FragmentActivity; with any other context
                        // the dialog is never shown and no error is raised.
                        dialog.show(it, tag())
                    }
        }
    }

    override fun provideView(): Nothing? = null
    override fun providePresenter(): Nothing? = null

    override fun provideLayout(): Int? = R.layout.dialog_attach_media

    private var onSubmit: (() -> Unit)? = null

    override fun onViewCreated(view: View) {

        view.findViewById<ImageView>(R.id.ivPreview)
                .load(file)

        view.findViewById<Button>(R.id.btnNo)
                .onClick {
                    dismiss()
                }

        view.findViewById<Button>(R.id.btnYes)
                .onClick {
                    // The callback runs before the dismiss; if no callback was set, the button
                    // only dismisses.
                    onSubmit?.invoke()
                    dismiss()
                }
    }
}
