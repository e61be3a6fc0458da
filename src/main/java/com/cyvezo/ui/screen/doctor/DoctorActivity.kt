/*
 * Hosts the doctor flow: a details screen, an optional consent page, an illness description form
 * and a payment confirmation, chained as fragment navigation nodes returned from
 * provideFragmentNode. The companion builds launch intents that carry a DoctorDTO parcelable under
 * one extra key. For callers that start it for a result, it writes and reads favorite-status
 * extras under a fixed request code. No presenter or view is supplied, and permission results are
 * passed to analytics only when camera or microphone access is denied.
 */
package com.cyvezo.ui.screen.doctor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.doctor.describeillness.DescribeIllnessFragment
import com.cyvezo.ui.screen.doctor.details.DoctorDetailsFragment
import com.cyvezo.ui.screen.doctor.payment.ConfirmPaymentFragment
import com.cyvezo.ui.screen.faq.FlatPageFragment
import com.cyvezo.util.ext.FragmentNavNode
import com.cyvezo.util.ext.ValueStorage
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.startForResult
import com.cyvezo.util.mvp.viewextention.ResultView
import com.cyvezo.util.mvp.BaseView

class DoctorActivity : AbsToolbarActivity<Nothing, BaseView>() {

    companion object {
        private const val REQUEST_CODE = 1002

        private const val EXTRA_DOCTOR = "extra-doctor"
        private const val EXTRA_DOCTOR_FAVORITE = "extra-doctor-favorite"
        private const val EXTRA_DOCTOR_ID = "extra-doctor-id"

        /**
         * Wraps the bare id in an otherwise empty DoctorDTO, so the details fragment receives a
         * DTO with only its id set.
         */
        fun intent(context: Context, doctorId: Long): Intent {
            return context.create(navConfig {
                clazz = DoctorActivity::class.java
            }).putExtra(EXTRA_DOCTOR, DoctorDTO().apply { id = doctorId })
        }

        fun intent(context: Context, doctorDTO: DoctorDTO): Intent {
            return context.create(navConfig {
                clazz = DoctorActivity::class.java
            }).putExtra(EXTRA_DOCTOR, doctorDTO)
        }

        fun start(context: Context, doctorDTO: DoctorDTO) {
            intent(context, doctorDTO).start(context)
        }

        fun start(context: Context, doctorId: Long) {
            intent(context, DoctorDTO().apply { id = doctorId }).start(context)
        }

        fun startTop(context: Context, doctorDTO: DoctorDTO) {
            context.create(navConfig {
                clazz = DoctorActivity::class.java
                // CLEAR_TASK together with NEW_TASK clears the existing task and makes this
                // activity its root, so earlier screens are gone from the back history.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }).putExtra(EXTRA_DOCTOR, doctorDTO)
                    .start(context)
        }

        /**
         * Uses request code 1002, and callers recognise the returned result with
         * isThisActivityResult.
         */
        fun startForResult(activity: Activity, doctorDTO: DoctorDTO) {
            intent(activity, doctorDTO).startForResult(activity, REQUEST_CODE)
        }

        fun startForResult(fragment: Fragment, doctorDTO: DoctorDTO) {
            intent(fragment.requireContext(), doctorDTO).startForResult(fragment, REQUEST_CODE)
        }

        /**
         * If the activity implements ResultView and returns a non-null result intent, the extras
         * are added to that intent, which keeps any other result data it already holds. Otherwise
         * a fresh Intent is used. Either way the result is RESULT_OK with favorite set to true and
         * the doctor id.
         */
        fun setDoctorAddedToFavorite(activity: Activity, doctorId: Long) {
            (activity as? ResultView)?.provideResultIntent()?.let {
                activity.setResult(Activity.RESULT_OK, it
                    .putExtra(EXTRA_DOCTOR_FAVORITE, true)
                    .putExtra(EXTRA_DOCTOR_ID, doctorId))
            }
                ?: run {
                    activity.setResult(Activity.RESULT_OK, Intent()
                        .putExtra(EXTRA_DOCTOR_FAVORITE, true)
                        .putExtra(EXTRA_DOCTOR_ID, doctorId))
                }
        }

        /**
         * Mirrors setDoctorAddedToFavorite but stores false as the favorite flag.
         */
        fun setDoctorRemovedToFavorite(activity: Activity, doctorId: Long) {
            (activity as? ResultView)?.provideResultIntent()?.let {
                activity.setResult(Activity.RESULT_OK, it
                    .putExtra(EXTRA_DOCTOR_FAVORITE, false)
                    .putExtra(EXTRA_DOCTOR_ID, doctorId))
            }
                ?: run {
                    activity.setResult(Activity.RESULT_OK, Intent()
                        .putExtra(EXTRA_DOCTOR_FAVORITE, false)
                        .putExtra(EXTRA_DOCTOR_ID, doctorId))
                }
        }

        /**
         * A result without the extra reads as false, so it counts as not favorite.
         */
        fun isDoctorFavorite(intent: Intent): Boolean {
            return intent.getBooleanExtra(EXTRA_DOCTOR_FAVORITE, false)
        }

        /**
         * Returns -1 when the result carries no doctor id.
         */
        fun getDoctorId(intent: Intent): Long {
            return intent.getLongExtra(EXTRA_DOCTOR_ID, -1)
        }

        fun isThisActivityResult(requestCode: Int): Boolean {
            return REQUEST_CODE == requestCode
        }

        /**
         * Yields null when the intent has no extras or no parcelable under EXTRA_DOCTOR; the root
         * node's instance lambda then fails.
         */
        private fun DoctorActivity.doctor(): DoctorDTO? {
            return this.intent?.extras?.getParcelable(EXTRA_DOCTOR)
        }
    }

    /**
     * With the Nothing? return type, null is the only value this can return.
     */
    override fun providePresenter(): Nothing? {
        return null
    }

    override fun provideView(): Nothing? {
        return null
    }

    override fun provideToolbar(): Toolbar {
        return findViewById(R.id.toolbar)
    }

    override fun provideContainerId(): Int {
        return R.id.container
    }

    @LayoutRes
    override fun provideLayout(): Int? {
        return R.layout.activity_doctor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultToolbarNavigation()
    }

    override fun provideFragmentNode(): FragmentNavNode {
        // The chain runs from details to the optional consent page, then to the illness form, then
        // to payment. Every node sets replace and addToBackStack.
        return node {
            // Throws IllegalStateException with this message if the activity was started without a
            // doctor extra.
            instance = {
                checkNotNull(doctor()) { "doctor must be not null" }
                    .let { DoctorDetailsFragment.instance(it) }
            }
            replace = true
            // Clears the toolbar title while the details screen is shown.
            onFragmentAdded = { setToolbarTitle("") }
            addToBackStack = true
            // Built once so both branches of nextNodeFunc lead into the same illness node, with
            // payment following it.
            val illnessNode = node {
                instance = { DescribeIllnessFragment.instance() }
                onFragmentAdded = { setToolbarTitle(R.string.describe_illness) }
                replace = true
                addToBackStack = true
                nextNode = node {
                    instance = { ConfirmPaymentFragment.instance() }
                    onFragmentAdded = { setToolbarTitle(R.string.confirm_payment) }
                    replace = true
                    addToBackStack = true
                }
            }
            // The consent page comes before the illness form until the consent is accepted
            nextNodeFunc = {
                if (isFlatPageRequired())
                    node {
                        // Consent page created with argument true; after it the flow continues to
                        // the illness form.
                        instance = { FlatPageFragment.instanceConsent(true) }
                        replace = true
                        addToBackStack = true
                        nextNode = illnessNode
                    }
                else
                    illnessNode
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results are logged only when both arrays have the same length, so each permission lines
        // up with its own grant result. Otherwise nothing is logged.
        if (permissions.size == grantResults.size) {
            grantResults.indices.forEach {
                logPermissionRequestResult(permissions[it], grantResults[it] == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    private fun logPermissionRequestResult(permission: String, isGranted: Boolean) {
        val analytics = App.getInstance().provideAnalyticsManager()
        // Only denials of CAMERA and RECORD_AUDIO are reported. Grants and any other permissions
        // are ignored.
        when (permission) {
            Manifest.permission.CAMERA -> {
                if (!isGranted) analytics.cameraForbidden()
            }
            Manifest.permission.RECORD_AUDIO -> {
                if (!isGranted) analytics.micForbidden()
            }
        }
    }

    /**
     * The Consent flag defaults to false, so the consent page is shown until its accept button
     * has stored a true value.
     */
    private fun isFlatPageRequired() = !ValueStorage.FlatPage.Consent.get(false)
}
