/*
 * Opens a user's medical records, taps the single photo and runs the viewer from the recorded
 * start request. It deletes the photo in the viewer and hands the viewer's result back to the
 * records screen. After the delete it checks the backend, the viewer's finish and result code, and
 * the records adapter's data.
 */
package com.cyvezo.media

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.dialog.YesNoDialog
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsActivity
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsAdapter
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsNestedAdapter
import com.cyvezo.ui.screen.other.photo.PhotoViewActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 70: a medical-record photo opened in the viewer and deleted there. */
class PhotoViewTest : AppTest() {

    /**
     * Depth-first search for the first child of an rvCategory list whose holder is a photo holder;
     * all other views are searched through, and null means no photo cell is laid out.
     */
    private fun photoCell(v: View): View? {
        if (v is RecyclerView && v.id == R.id.rvCategory) for (i in 0 until v.childCount) {
            if (v.getChildViewHolder(v.getChildAt(i)) is EMedicalRecordsNestedAdapter.PhotoViewHolder) return v.getChildAt(i)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) photoCell(v.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun photoDeletedInTheViewerLeavesTheRecords() {
        val phone = "66812345678"
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
        // One photo is stored under this phone, so after the delete the backend's list must be
        // empty.
        backend.addEmrPhoto(phone, 1, byteArrayOf(1, 2, 3))
        val records = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), EMedicalRecordsActivity::class.java))
        AppDriver.settle(3000)
        photoCell(records.window.decorView)!!.performClick()
        // The viewer is only recorded as started for a result; launching its intent by hand keeps
        // the request code for the checks below.
        val request = shadowOf(records).nextStartedActivityForResult
        val viewer = AppDriver.launch(request.intent)
        AppDriver.settle(500)
        // clickMenuItem returns false when no handler takes the item, which fails the test here.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.action_delete))
        AppDriver.settle(500)
        val confirm = (viewer as FragmentActivity).supportFragmentManager.findFragmentByTag(YesNoDialog.tag()) as DialogFragment
        // the second button deletes, the first only closes the question
        confirm.requireDialog().findViewById<View>(R.id.btnNo).performClick()
        AppDriver.settle(2000)
        assertTrue(backend.emrPhotoIds(phone).isEmpty())
        assertTrue(viewer.isFinishing)
        // isPhotoDeleted must read this request code and result code as a deletion.
        assertTrue(PhotoViewActivity.isPhotoDeleted(request.requestCode, shadowOf(viewer).resultCode))
        // Passes the viewer's result to the records screen, as the system would on return.
        shadowOf(records).receiveResult(request.intent, shadowOf(viewer).resultCode, shadowOf(viewer).resultIntent)
        AppDriver.settle(500)
        // the records list drops it (its rows are not laid out again here: the shared-element exit never ends)
        val list = records.findViewById<RecyclerView>(R.id.rvRecords).adapter as EMedicalRecordsAdapter
        assertTrue(list.list.all { it.emrImages.isEmpty() })
    }
}
