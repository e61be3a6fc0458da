/*
 * Lets the user pick a receipt image and submit it together with an amount taken from the fragment
 * arguments. Tapping the upload view opens the attachment dialog, and onFileReady passes image
 * files into the presenter's fileContainer. That container's callback calls setFile, which enables
 * submit and shows a rounded preview. Submit asks the presenter to upload the stored file, and on
 * success onReceiptUploaded shows the success dialog, whose dismissal finishes the host activity.
 */
package com.cyvezo.ui.screen.payment.transfer.receipt

import android.os.Bundle
import android.view.View
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyvezo.R
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.toDp
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_upload_receipt.view.*
import java.io.File

class UploadReceiptFragment : AbsViewFragment<UploadReceiptPresenter, UploadReceiptPresenter.View>(),
    UploadReceiptPresenter.View {

    companion object {

        private const val EXTRA_SELECTED_AMOUNT = "extra-selected-amount"

        /**
         * Arguments are attached only when an amount is given; without them selectedAmount falls
         * back to 0.
         */
        fun instance(selectedAmount: Int? = null): UploadReceiptFragment {
            return UploadReceiptFragment()
                    .apply {
                        if (selectedAmount != null) {
                            arguments = Bundle(1).apply { putInt(EXTRA_SELECTED_AMOUNT, selectedAmount) }
                        }
                    }
        }

        fun applyTo(fragment: UploadReceiptFragment, selectedAmount: Int): UploadReceiptFragment {
            // Existing arguments win, so the amount is written only to a fragment that has none:
            // applyTo(instance(5), 9) keeps 5, while applyTo(instance(), 9) stores 9.
            fragment.arguments = fragment.arguments ?: Bundle(1).apply { putInt(EXTRA_SELECTED_AMOUNT, selectedAmount) }
            return fragment
        }

        fun tag(): String = UploadReceiptFragment::class.java.simpleName

    }

    override fun provideLayout(): Int? {
        return R.layout.fragment_upload_receipt
    }

    override fun providePresenter(): UploadReceiptPresenter {
        return UploadReceiptPresenter()
    }

    override fun provideTag(): String = tag()

    override fun provideView(): UploadReceiptFragment {
        return this
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation? = moveToTop(enter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // on image upload click
        requireView().sivUpload.onClick { openAttachmentDialog() }

        // on submit
        requireView().btnSubmit.onClick { presenter?.uploadFile(selectedAmount) }

    }

    override fun setFile(file: File) {

        // enable button
        requireView().btnSubmit.enable()

        // preview file
        requireView().sivUpload.load(file) {
            // The corner radius is 19 converted through toDp, or 0 when the fragment has no
            // context, so a detached fragment gets square corners.
            RequestOptions().transform(MultiTransformation(FitCenter(), CenterCrop(), RoundedCorners(context?.run { toDp(19f).toInt() } ?: 0)))
        }

    }

    /** region Attachment support */
    override fun onFileReady(file: File, type: AttachmentSupportView.AttachmentType, isFromFile: Boolean, vararg pathThrough: Any?) {
        super.onFileReady(file, type, isFromFile, *pathThrough)

        // Only images reach the presenter, so other attachment types produce no preview and no
        // file to upload.
        if (type == AttachmentSupportView.AttachmentType.IMAGE) {
            presenter?.fileContainer?.set(file)
        }

    }
    /** endregion */

    override fun onReceiptUploaded() {
        // Without a fragment manager the method returns early, so no dialog is shown and the
        // activity stays open.
        UploadSuccessfulDialog.show(fragmentManager ?: return) {
            activity?.finish()
        }
    }

    /** region Utility */
    private val selectedAmount get() = arguments?.getInt(EXTRA_SELECTED_AMOUNT, 0) ?: 0
    /** endregion */

}
