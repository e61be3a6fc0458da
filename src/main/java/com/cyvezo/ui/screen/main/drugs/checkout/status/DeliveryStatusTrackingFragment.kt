/*
 * Shows delivery progress for an order passed in the fragment arguments, as a three-step tracker
 * with one status panel visible per step. The start step comes from the order status, and
 * refreshStepView shows the panel for the active step. Scanning a QR code opens the camera; the
 * result comes back through onActivityResult and goes to the presenter's confirmShipment. The
 * presenter answers with onCodeConfirmed, which advances one step. The presenter also pulls the
 * tracking number from provideTrackingNumber and pushes the address into setOrderAddress. Both
 * call buttons open LINE support, or the store page when LINE is absent.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.status

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.cyvezo.R
import com.cyvezo.services.rest.dto.order.OrderDTO
import com.cyvezo.services.rest.dto.order.tracking.TrackingDTO
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.other.camera.CameraActivity
import com.cyvezo.ui.view.StepProgressView
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_delivery_status_tracking.*
import timber.log.Timber

class DeliveryStatusTrackingFragment :
        AbsToolbarFragment<DeliveryStatusTrackingPresenter, DeliveryStatusTrackingPresenter.View>(),
        DeliveryStatusTrackingPresenter.View {

    override fun providePresenter() = DeliveryStatusTrackingPresenter()

    override fun provideView() = this

    override fun provideLayout() = R.layout.fragment_delivery_status_tracking

    override fun provideTag() = tag()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation? {
        return moveToTop(enter)
    }

    /**
     * Throws when the arguments hold no order, for example after instance() without one, or when
     * orderCode is null.
     */
    override fun provideTrackingNumber(): String {
        return (order()?.orderCode ?: throw IllegalArgumentException("number must be set"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        spvDeliveryStatus.mode = StepProgressView.Mode.TRACKING

        spvDeliveryStatus.setSteps(arrayOf(
                StepProgressView.Step(getString(R.string.pharmacist_picking_order)),
                StepProgressView.Step(getString(R.string.delivering_your_order)),
                StepProgressView.Step(getString(R.string.order_delivered))))

        // Maps the order status code to the active tracking step
        val step = when (order()?.orderStatus) {
            // Steps are 1-based: status 4 gives step 2, so only the delivering panel shows; a null
            // or unknown status falls back to step 1.
            0, 1, 2, 3 -> 1
            4 -> 2
            5 -> 3
            else -> 1
        }

        setStep(step)

        // The manager and pharmacist buttons share one handler, so both open the same support
        // line.
        fabCallManager.onClick(also = arrayOf(fabCallOutPharmacist)) {
            openLine()
        }

        btnScan.onClick(arrayOf(Manifest.permission.CAMERA)) {
            CameraActivity.startQrReader(this)
        }

        // Back finishes the whole host activity instead of popping this fragment.
        setToolbarNavigation(R.drawable.ic_back_arrow) {
            activity?.finish()
        }
    }

    override fun setOrderAddress(trackingDTO: TrackingDTO) {
        cvShippingAddress.text = trackingDTO.address.toString()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes, missing data or an unreadable QR payload end here without
        // contacting the presenter.
        if (!CameraActivity.isQrResult(requestCode)) return

        if (data == null) return

        val result = CameraActivity.getQrResult(data) ?: return

        presenter?.confirmShipment(result)
    }

    /**
     * The step only advances after the presenter confirms the scanned code, not on the scan
     * itself.
     */
    override fun onCodeConfirmed() {
        nextStep()
    }

    private fun setStep(stepIndex: Int) {
        spvDeliveryStatus.setStep(stepIndex)

        refreshStepView()
    }

    private fun nextStep() {
        spvDeliveryStatus.nextStep()

        refreshStepView()
    }

    /**
     * The active index 1, 2 or 3 shows exactly one panel; any other value hides all three.
     */
    private fun refreshStepView() {
        val index = spvDeliveryStatus.activeStepsIndex

        inclStatePickingOrder.show(index == 1)
        inclStateDeliveringOrder.show(index == 2)
        inclStateOrderDelivered.show(index == 3)
    }

    /**
     * A deep link that no app can handle is only logged, so the tap does nothing visible.
     */
    private fun openInstalledApp(context: Context, deepLink: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(deepLink)

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }

    }

    /**
     * With LINE installed, the support link comes from the presenter's settings; if the settings
     * or the link are missing, nothing opens.
     */
    private fun openLine() {
        val context = context!!

        if (context.isAppInstalled(LINE_MESSENGER_PACKAGE)) {

            presenter?.settings?.get()?.lineSupportLink
                ?.let { openInstalledApp(context, it) }

        } else {
            context.openAppInMarket(LINE_MESSENGER_PACKAGE)
        }
    }

    private fun Context.isAppInstalled(packageName: String): Boolean {
        return try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun Context.openAppInMarket(appPackage: String) {
        val uri = Uri.parse(PLAY_MARKET_BASE_URL + appPackage)

        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        // Open the store in a separate task that is not kept in history
        if (Build.VERSION.SDK_INT >= 21) {
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, which is why older versions get
            // the two other flags only.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        }

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)))
        }

    }

    companion object {

        private const val LINE_MESSENGER_PACKAGE = "jp.naver.line.android"

        private const val PLAY_MARKET_BASE_URL = "market://details?id="

        /**
         * Read fresh from the arguments on each call; null when no order was set.
         */
        private fun DeliveryStatusTrackingFragment.order()
                = arguments?.getParcelable<OrderDTO>(EXTRA_ORDER)

        private const val EXTRA_ORDER = "extra-order"

        fun tag() = "DeliveryStatusTrackingFragment"

        fun instance() = DeliveryStatusTrackingFragment()

        fun instance(order: OrderDTO) = DeliveryStatusTrackingFragment().apply {
            set(order)
        }

        /**
         * Replaces any existing arguments with a new bundle holding only the order.
         */
        fun DeliveryStatusTrackingFragment.set(order: OrderDTO) {
            arguments = Bundle(1).apply {
                putParcelable(EXTRA_ORDER, order)
            }
        }
    }
}
