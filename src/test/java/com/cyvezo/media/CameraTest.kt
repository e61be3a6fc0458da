/*
 * Covers attaching photos to the medical records from the camera or the gallery, the camera
 * screen's capture and QR modes, and two lifecycle edge cases. Each test logs in and grants the
 * camera and storage permissions first. attach taps the first add cell, picks a dialog option, and
 * returns the intent that was started for result. The test feeds that intent's result back with
 * receiveResult. Uploads are checked by counting the photo ids the backend holds for the phone.
 */
package com.cyvezo.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsActivity
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsNestedAdapter
import com.cyvezo.ui.screen.other.camera.CameraActivity
import com.cyvezo.util.ext.ValueStorage
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.Frame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 68 and 69: attaching a photo (camera or gallery) to the medical records, and the camera's photo action. */
class CameraTest : AppTest() {

    private val phone = "66812345678"

    @Before
    fun loggedIn() {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        // With both permissions granted up front, tapping the add cell opens the attachment dialog
        // with no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun records(): Activity {
        val records = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), EMedicalRecordsActivity::class.java))
        AppDriver.settle(3000)
        return records
    }

    /** Taps the first category's add cell and picks [option] in the attachment dialog. */
    private fun attach(records: Activity, option: Int): org.robolectric.shadows.ShadowActivity.IntentForResult {
        addCell(records.window.decorView)!!.performClick()
        AppDriver.settle(500)
        // The dialog is found by its tag, and the cast fails if it is not showing.
        val dialog = (records as FragmentActivity).supportFragmentManager.findFragmentByTag("AttachmentDialog") as DialogFragment
        dialog.requireDialog().findViewById<View>(option).performClick()
        AppDriver.settle(500)
        // This is the request the chosen option started. The caller can launch it or answer it
        // with a result.
        return shadowOf(records).nextStartedActivityForResult
    }

    /**
     * Finds the first attached row of an rvCategory list whose holder is AddViewHolder, searching
     * depth first through the tree. Only rows that are laid out are seen.
     */
    private fun addCell(v: View): View? {
        if (v is RecyclerView && v.id == R.id.rvCategory) for (i in 0 until v.childCount) {
            if (v.getChildViewHolder(v.getChildAt(i)) is EMedicalRecordsNestedAdapter.AddViewHolder) return v.getChildAt(i)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) addCell(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun photoFromTheCameraIsUploaded() {
        val records = records()
        val request = attach(records, R.id.tvTakePhoto)
        assertEquals(CameraActivity::class.java.name, request.intent.component!!.className)
        val camera = AppDriver.launch(request.intent)
        camera.findViewById<View>(R.id.ivTakePicture).performClick()
        AppDriver.settle(2000)
        // Taking a picture finishes the camera screen with a result.
        assertTrue(camera.isFinishing)
        val result = shadowOf(camera).resultIntent
        // The saved photo's file path is read back from the result intent.
        val photo = File(CameraActivity.getPhotoPath(result)!!)
        // the stand-in camera's picture, saved as JPEG with the turn that shows it upright
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270, ExifInterface(photo.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
        // The camera's result code and intent are handed to the records screen as if the camera
        // returned them, and that triggers the upload.
        shadowOf(records).receiveResult(request.intent, shadowOf(camera).resultCode, result)
        AppDriver.settle(3000)
        assertEquals(1, backend.emrPhotoIds(phone).size)
    }

    @Test
    fun attachmentStaysClosedWhenThePermissionRequestIsCutShort() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val records = records()
        addCell(records.window.decorView)!!.performClick()
        AppDriver.settle(500)
        // the system ends the request with no answer
        records.onRequestPermissionsResult(0, arrayOf(), IntArray(0))
        AppDriver.settle(500)
        // With no answer, the attachment dialog is never added.
        assertNull((records as FragmentActivity).supportFragmentManager.findFragmentByTag("AttachmentDialog"))
    }

    @Test
    fun progressHiddenWhileAwayIsGoneOnReturn() {
        val screen = Robolectric.buildActivity(EMedicalRecordsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EMedicalRecordsActivity::class.java)).setup()
        AppDriver.settle(3000)
        screen.get().showProgress()
        AppDriver.settle(500)
        // hideProgress runs while the screen is stopped. After it resumes, no "ProgressDialog"
        // fragment may remain.
        screen.pause().stop()
        screen.get().hideProgress()
        screen.start().resume()
        AppDriver.settle(500)
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("ProgressDialog"))
    }

    @Test
    fun galleryResultIsUploadedAndOneWithoutDataIgnored() {
        val records = records()
        var request = attach(records, R.id.tvPickFromGallery)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // A successful result without data uploads nothing.
        shadowOf(records).receiveResult(request.intent, Activity.RESULT_OK, null)
        AppDriver.settle(1500)
        assertEquals(0, backend.emrPhotoIds(phone).size)

        // A real 80 by 60 JPEG is written to the cache dir, so the picked URI points at a file
        // that can be read.
        val picked = File(records.cacheDir, "picked/scan.jpg").apply { parentFile!!.mkdirs() }
        picked.outputStream().use {
            android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        request = attach(records, R.id.tvPickFromGallery)
        shadowOf(records).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        AppDriver.settle(3000)
        assertEquals(1, backend.emrPhotoIds(phone).size)
    }

    @Test
    fun qrReaderReturnsTheCodeAndIgnoresFramesWithout() {
        val reader = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java).setAction("action-qr-reader"))
        // the stand-in camera has shown the reader a plain frame: no code in it
        AppDriver.settle(1000)
        assertFalse(reader.isFinishing)
        // In QR mode the capture button is not visible.
        assertTrue(reader.findViewById<View>(R.id.ivTakePicture).visibility != View.VISIBLE)

        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode("ORDER-1001", com.google.zxing.BarcodeFormat.QR_CODE, 240, 240)
        // An NV21 frame holds 240 by 240 luma bytes plus half as many interleaved chroma bytes:
        // 57600 + 28800 = 86400. Each byte starts at 128, which is neutral chroma.
        val nv21 = ByteArray(240 * 240 * 3 / 2) { 128.toByte() }
        // The luma plane gets 0 for each set QR module and 255 for each blank one, row by row. The
        // matrix is indexed as [x, y].
        for (y in 0 until 240) for (x in 0 until 240) nv21[y * 240 + x] = if (matrix[x, y]) 0 else 255.toByte()
        // the camera shows the reader a frame with a code in it
        (reader as CameraActivity).frameProcessor!!(Frame(Resolution(240, 240), nv21, 0))
        AppDriver.settle(2000)
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        // The decoded text comes back in the result intent, where getQrResult reads it.
        assertEquals("ORDER-1001", CameraActivity.getQrResult(shadowOf(reader).resultIntent))
    }
}
