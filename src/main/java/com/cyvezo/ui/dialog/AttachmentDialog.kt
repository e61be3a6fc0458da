/*
 * Shows a bottom sheet that offers two ways to attach something: take a photo in CameraActivity,
 * or pick a document through the system picker. Video and file support are chosen when show is
 * called, and they widen the MIME filter the picker gets. The picked or captured result comes back
 * through the companion onActivityResult, which turns it into a File and hands it to an
 * AttachmentSupportView on the UI view's post queue.
 */
package com.cyvezo.ui.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.ui.screen.other.camera.CameraActivity
import com.cyvezo.util.StorageAccessListener
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView.AttachmentType
import com.cyvezo.util.mvp.viewextention.UiView
import com.cyvezo.util.toFile
import com.cyvezo.util.mvp.BaseView
import java.io.File
import timber.log.Timber

class AttachmentDialog: AbsViewBottomDialogFragment<Nothing, BaseView>() {

    override fun providePresenter() = null

    override fun provideView() = null

    override fun provideLayout() = R.layout.dialog_attachment

    override fun onViewCreated(view: View) {
        val tvTakePhoto = view.findViewById<TextView>(R.id.tvTakePhoto)
        // onClick receives the permission array along with the action, so taking a photo is tied
        // to the camera permission and picking from the gallery to storage read access.
        tvTakePhoto.onClick(arrayOf(Manifest.permission.CAMERA)) {
            dismiss()
            CameraActivity.startCamera(activity!!)
        }

        val tvGallery = view.findViewById<TextView>(R.id.tvPickFromGallery)
        tvGallery.onClick(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            dismiss()
            pickFromGallery()
        }
    }

    private fun pickFromGallery() {
        var mimeTypes = MIME_IMAGE
        if(supportVideo) {
            mimeTypes += MIME_VIDEO
        }
        if(supportFiles) {
            mimeTypes += MIME_FILE
        }

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // The wildcard type lets the picker match any document, and EXTRA_MIME_TYPES then narrows
        // the choice to the collected list.
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivityForResult(intent, REQUEST_PICK_FROM_GALLERY)
    }



    companion object {
        private const val REQUEST_PICK_FROM_GALLERY = 1002

        private val MIME_VIDEO = arrayOf("video/*")
        private val MIME_IMAGE = arrayOf("image/*")
        private val MIME_FILE = arrayOf(
                "application/pdf",
                "audio/*",
                "application/zip",
                "application/x-rar-compressed")


        /**
         * Returns true when this call took charge of the result: a camera result that came with
         * data, or any OK result that carries a URI. It returns false otherwise, and also when
         * context is not a UiView. pathThrough is passed on to onFileReady unchanged.
         */
        fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?, view: AttachmentSupportView, vararg pathThrough: Any?): Boolean {

            val viewContext = context as? UiView ?: return false

            if (resultCode == Activity.RESULT_OK) {
                // The camera check runs first so that a camera result is not treated as a picked
                // URI.
                if(CameraActivity.isCameraResult(requestCode) && data != null) {
                    val path = CameraActivity.getPhotoPath(data)
                    viewContext.post {
                        view.onFileReady(File(path), AttachmentType.IMAGE, false, *pathThrough)
                    }
                    return true
                }

                val uri = data?.data
                if (uri != null) {
                    // The conversion reports back through a listener, so true is returned before
                    // the file is ready. The view is only notified from onFileFetched.
                    uri.toFile(context, object : StorageAccessListener {
                        override fun onFileFetched(file: File) {
                            viewContext.post {
                                view.onFileReady(file, AttachmentType.fromFile(file), true, *pathThrough)
                            }
                        }

                        // A failed conversion is only logged, and the view gets no callback.
                        override fun onError(throwable: Throwable) {
                            Timber.e(throwable)
                        }
                    }, true)

                    return true
                }
            }
            return false
        }

        /**
         * The flags are written to instance fields, not to arguments. Nothing is shown unless
         * context is a FragmentActivity.
         */
        fun show(context: Context, supportVideo: Boolean, supportFiles: Boolean) {
            AttachmentDialog().apply {
                this.supportVideo = supportVideo
                this.supportFiles = supportFiles
            }.run {
                (context as? FragmentActivity)?.supportFragmentManager?.let { show(it, "AttachmentDialog") }
            }
        }
    }

    /**
     * Both default to false, so the picker offers only images unless show turns them on.
     */
    private var supportVideo = false
    private var supportFiles = false
}
