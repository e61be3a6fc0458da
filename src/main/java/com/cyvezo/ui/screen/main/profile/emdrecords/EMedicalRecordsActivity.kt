/*
 * Shows electronic medical record categories with their photos in a swipe-to-refresh list, and
 * handles opening, adding and deleting photos. The presenter owns the category data, and
 * setCategories pushes it into the lazily built adapter. To add a photo, the clicked category is
 * carried through the attachment dialog as pass-through data, and onFileReady casts it back to
 * pass the chosen image to uploadPhoto. When the photo viewer reports a deletion, that photo's id
 * is removed from every category, and the list is stored back in the presenter.
 */
package com.cyvezo.ui.screen.main.profile.emdrecords

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.EmrCategoryDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.other.photo.PhotoViewActivity
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import java.io.File

class EMedicalRecordsActivity : AbsToolbarActivity<EMedicalRecordsPresenter, EMedicalRecordsPresenter.View>(),
        EMedicalRecordsPresenter.View {

    private val categoryAdapter by lazy {
        EMedicalRecordsAdapter().apply {
            onPhotoClick { _, photoDTO, view ->
                presenter?.logEmrPhotoView(photoDTO)
                // Started for a result so that a deletion made in the viewer is seen in
                // onActivityResult.
                PhotoViewActivity.startForResult(this@EMedicalRecordsActivity, photoDTO, true, view)
            }
            onAddPhotoClick {
                // The clicked category becomes the pass-through data that onFileReady reads to
                // pick the upload target.
                openAttachmentDialog(false, false, it)
            }
        }
    }

    override fun provideToolbar(): Toolbar = findViewById<Toolbar>(R.id.toolbar)!!

    override fun provideLayout(): Int? = R.layout.activity_emedical_records

    override fun providePresenter(): EMedicalRecordsPresenter = EMedicalRecordsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.electronicsr_records_photo)
        setDefaultToolbarNavigation()

        findViewById<RecyclerView>(R.id.rvRecords).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = categoryAdapter
        }

        findViewById<SwipeRefreshLayout>(R.id.srlRecords).apply {
            setOnRefreshListener {
                presenter?.refresh()
            }
        }
    }

    override fun provideView() = this

    override fun setCategories(categories: List<EmrCategoryDTO>) {
        // Stops the spinner started by the refresh listener before the adapter's data is replaced.
        findViewById<SwipeRefreshLayout>(R.id.srlRecords).isRefreshing = false
        categoryAdapter.list = categories
    }

    override fun onFileReady(file: File, type: AttachmentSupportView.AttachmentType, isFromFile: Boolean, vararg pathThrough: Any?) {
        super.onFileReady(file, type, isFromFile, *pathThrough)

        // With no pass-through data there is no target category, so the file is ignored. Only
        // IMAGE attachments are uploaded.
        if (pathThrough.isEmpty()) return
        when (type) {
            AttachmentSupportView.AttachmentType.IMAGE -> {
                // A first element that is not an EmrCategoryDTO also ends handling without
                // uploading.
                val categoryDTO = pathThrough.first() as? EmrCategoryDTO ?: return
                presenter?.uploadPhoto(categoryDTO, file)

            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (PhotoViewActivity.isPhotoDeleted(requestCode, resultCode)) {
            // Without result data the deleted photo cannot be identified, so nothing changes.
            data?: return

            val deletedPhotoDTO = PhotoViewActivity.getDeletedPhotoDTO(data)

            // If the presenter or its categories holder is null, the list is left as it is.
            val categories = presenter?.categories?.get()?.toMutableList() ?: return
            categories.forEach {
                // Images are removed in place from each category's emrImages. For example,
                // deleting id 5 drops every image with id 5 from all categories.
                it.emrImages.removeAll {
                    it.id == deletedPhotoDTO?.id
                }
            }
            presenter?.categories?.set(categories)
        }

    }

    companion object {
        fun start(context: Context) {
            context.start(navConfig { clazz = EMedicalRecordsActivity::class.java })
        }
    }
}
