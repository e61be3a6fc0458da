/*
 * Follows an order from the tracking list to its tracking screen and confirms delivery by
 * returning a scanned code. Robolectric only records started activities, so the test launches the
 * tracking screen from the recorded intent and answers the camera request itself. The backend's
 * order status is the final check.
 */
package com.cyvezo.orders

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.ui.screen.main.drugs.tracking.OrderTrackingActivity
import com.cyvezo.ui.screen.main.profile.tracking.TrackingActivity
import com.cyvezo.ui.screen.other.camera.CameraActivity
import com.cyvezo.util.ext.ValueStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 50: legacy order tracking, delivery confirmed by scanning the courier's QR code. */
class TrackingTest : AppTest() {
    private val phone = "66812345678"

    @Before
    fun login() {
        ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
    }

    @Test
    fun scannedQrConfirmsTheDelivery() {
        // The order is placed in status 3; a confirmed delivery must move it to 4.
        val code = backend.placedOrder(phone, 101, 2, 3)
        val app = RuntimeEnvironment.getApplication()
        val list = AppDriver.launch(Intent(app, TrackingActivity::class.java))
        AppDriver.settle(2000)
        // The list must show the order number formatted from the returned code.
        assertTrue(AppDriver.visibleTexts(list).contains(app.getString(R.string.order_no_s, code)))
        list.findViewById<RecyclerView>(R.id.rvTracking).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.tvTrackOrder).performClick()
        val tracking = AppDriver.launch(shadowOf(list).nextStartedActivity)
        assertEquals(OrderTrackingActivity::class.java, tracking.javaClass)
        AppDriver.settle(2000)
        // Camera permission is granted before Scan is pressed, so the button goes straight to the
        // camera screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        tracking.findViewById<View>(R.id.btnScan).performClick()
        AppDriver.settle(300)
        val scan = shadowOf(tracking).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, scan.intent.component!!.className)
        // Gives the tracking screen a result as the camera screen would, with the code under the
        // extra that the screen reads.
        shadowOf(tracking).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("extra-qr-result", "courier-qr-1"))
        AppDriver.settle(2000)
        assertEquals(4, backend.orderStatus(code))
    }
}
