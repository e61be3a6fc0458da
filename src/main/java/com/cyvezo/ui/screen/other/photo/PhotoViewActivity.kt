/*
 * Shows one full-screen photo, taken either from a PhotoDTO (with an optional shared-element
 * transition) or from a PubNubMessage attachment, and can delete it through PhotoViewPresenter.
 * The companion builds and launches the intents, reads the extras back, and defines the result
 * protocol that callers use to learn of a deletion. A deletion sets the result and then closes the
 * screen, so callers started for result with REQUEST_CODE can react.
 */
package com.cyvezo.ui.screen.other.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.startForResult
import com.cyvezo.util.ext.transConfig
import com.cyvezo.util.ext.transitionName
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_photo_view.*

class PhotoViewActivity : AbsToolbarActivity<PhotoViewPresenter, PhotoViewPresenter.View>(),
    PhotoViewPresenter.View {

    companion object {
        private const val EXTRA_PHOTO_DTO = "extra-photo-dto"
        private const val EXTRA_TRANSITION_NAME = "extra-transition-name"
        private const val EXTRA_PUBNUM_MESSAGE = "extra-pubnum-message"
        private const val EXTRA_CAN_BE_DELETED = "extra-can-be-deleted"

        /**
         * Result code sent back after a deletion; callers check it only together with
         * REQUEST_CODE, through isPhotoDeleted.
         */
        private const val DELETE_RESULT_CODE = 3201

        /**
         * The delete menu appears only when canBeDeleted is true; it defaults to false, so plain
         * launches are view-only.
         */
        fun intent(context: Context, photoDTO: PhotoDTO, canBeDeleted: Boolean = false): Intent {
            return context.create(navConfig {
                clazz = PhotoViewActivity::class.java
            })
                .putExtra(EXTRA_PHOTO_DTO, photoDTO)
                .putExtra(EXTRA_CAN_BE_DELETED, canBeDeleted)
        }

        /**
         * The message overloads set no deletable flag, so these screens never show the delete
         * menu.
         */
        fun intent(context: Context, pubNubMessage: PubNubMessage): Intent {
            return context.create(navConfig {
                clazz = PhotoViewActivity::class.java
            }).putExtra(EXTRA_PUBNUM_MESSAGE, pubNubMessage)
        }

        fun start(context: Context, pubNubMessage: PubNubMessage) {
            intent(context, pubNubMessage).start(context)
        }

        fun start(context: Context, photoDTO: PhotoDTO, canBeDeleted: Boolean = false) {
            intent(context, photoDTO, canBeDeleted).start(context)
        }

        fun startForResult(activity: Activity, photoDTO: PhotoDTO, canBeDeleted: Boolean = false) {
            intent(activity, photoDTO, canBeDeleted).startForResult(activity, REQUEST_CODE)
        }

        /**
         * Also launches for result with REQUEST_CODE, passing the view's transition name so
         * onCreate can apply it to the PhotoView for the shared-element animation.
         */
        fun start(activity: Activity, photoDTO: PhotoDTO, canBeDeleted: Boolean = false, view: View) {
            intent(activity, photoDTO, canBeDeleted).putExtra(
                EXTRA_TRANSITION_NAME,
                ViewCompat.getTransitionName(view)
            ).startForResult(activity, REQUEST_CODE, transConfig {
                sharedView = view
            })
        }

        fun startForResult(activity: Activity, photoDTO: PhotoDTO, canBeDeleted: Boolean, view: View) {
            intent(activity, photoDTO, canBeDeleted).putExtra(
                EXTRA_TRANSITION_NAME,
                ViewCompat.getTransitionName(view)
            ).startForResult(activity, REQUEST_CODE, transConfig {
                sharedView = view
            })
        }

        /**
         * Request code for every launch for result here; isPhotoDeleted needs it to match before
         * it reports a deletion.
         */
        private const val REQUEST_CODE = 1023

        /**
         * These readers return null, or false for the flag, when the extra is absent.
         */
        private fun photo(activity: PhotoViewActivity) = activity.intent.getParcelableExtra<PhotoDTO>(EXTRA_PHOTO_DTO)
        private fun pubNumMessage(activity: PhotoViewActivity) = activity.intent.getParcelableExtra<PubNubMessage>(EXTRA_PUBNUM_MESSAGE)
        private fun transitionName(activity: PhotoViewActivity) = activity.intent.getStringExtra(EXTRA_TRANSITION_NAME)
        private fun canBeDeleted(activity: PhotoViewActivity) = activity.intent.getBooleanExtra(EXTRA_CAN_BE_DELETED, false)

        /**
         * Sends the same PhotoDTO back so the caller can tell which photo went away;
         * getDeletedPhotoDTO reads it from the result data.
         */
        private fun setDeleteResult(activity: PhotoViewActivity) {
            activity.setResult(DELETE_RESULT_CODE, Intent().putExtra(EXTRA_PHOTO_DTO, photo(activity)))
        }

        fun getDeletedPhotoDTO(data: Intent): PhotoDTO? {
            return data.getParcelableExtra(EXTRA_PHOTO_DTO)
        }

        /**
         * Example: request 1023 with result 3201 gives true; RESULT_OK or any other request code
         * gives false.
         */
        fun isPhotoDeleted(requestCode: Int, resultCode: Int): Boolean {
            return requestCode == REQUEST_CODE && resultCode == DELETE_RESULT_CODE
        }
    }

    override fun provideView() = this

    override fun provideToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun provideLayout(): Int = R.layout.activity_photo_view

    override fun providePresenter() = PhotoViewPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarNavigation(R.drawable.ic_back_arrow_white) {
            onBackPressed()
        }
        // The transition name is present only when launched with a shared view.
        transitionName(this)?.let {
            photoView.transitionName(it)
        }
        // The PhotoDTO extra wins; the message attachment URL is loaded only when this chain
        // evaluates to null, as with the PubNubMessage launches.
        photo(this)?.let { photo ->
            photoView.load(photo.emrImage, photo.emrImage300)
        } ?: pubNumMessage(this)?.let { photo ->
            photoView.load(photo.attachmentUrl)
        }
    }

    // Returning true only after inflating keeps the delete action hidden unless the deletable flag
    // was set.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return if (canBeDeleted(this)) {
            menuInflater.inflate(R.menu.menu_view_image, menu)
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_delete) {
            showConfirmDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // Only the second action, labelled with the discard string, deletes; the first action does
    // nothing, and the dialog simply closes.
    private fun showConfirmDialog() {
        showDialog(getString(R.string.are_you_sure_want_to_delete_this_photo),
            getString(R.string.save), { }, getString(R.string.discard), {
                photo(this)?.let {
                    presenter?.deletePhoto(it)
                }
            })
    }

    // The result must be set before leaving the screen, or the caller never sees the deletion.
    override fun onPhotoDeleted() {
        setDeleteResult(this)
        onBackPressed()
    }
}
