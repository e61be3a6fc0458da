/*
 * Hosts the phone verification flow as a toolbar activity whose fragment chain starts with the
 * phone-entry fragment. It leads to the profile-info fragment and offers the country picker as an
 * alternate step. Each node's onFragmentAdded callback restyles the toolbar and status bar for its
 * fragment. Across recreation, onSaveInstanceState records which fragment is visible as 0 or 1,
 * plus the profile form data. onCreate reads that back to move to the profile-info step and refill
 * its form.
 */
package com.cyvezo.ui.screen.auth.verification

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.cyvezo.R
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.auth.verification.phone.EnterPhoneFragment
import com.cyvezo.ui.screen.auth.verification.phone.country.PhoneCountryFragment
import com.cyvezo.ui.screen.auth.verification.profileinfo.ProfileInfoFragment
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start
import kotlinx.android.synthetic.main.activity_verification.*
import timber.log.Timber

class VerificationActivity : AbsToolbarActivity<VerificationPresenter, VerificationPresenter.View>(),
    VerificationPresenter.View {

    override fun provideView(): VerificationActivity = this

    override fun providePresenter() = VerificationPresenter()

    override fun provideLayout(): Int = R.layout.activity_verification

    override fun provideContainerId(): Int = R.id.container

    override fun provideToolbar(): Toolbar = toolbar

    companion object {
        private const val KEY_CURRENT_FRAGMENT = "current_fragment"
        private const val KEY_USER_INFO_BACKUP = "user_info_view_backup"

        /**
         * Clears any existing task and starts this activity as its new root, so Back does not
         * return to the screens that launched it.
         */
        fun startTop(context: Context) {
            context.start(navConfig {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                clazz = VerificationActivity::class.java
            })
        }
    }

    override fun provideFragmentNode() = node {
        instance = { EnterPhoneFragment.instance() }
        replace = true
        onFragmentAdded = {
            setToolbarTitle(R.string.enter_phone_number)
            clearToolbarNavigation()
            toolbarHolder.show()
            setToolbarColor(color(R.color.white))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Setting statusBarColor needs API 21, hence the version check repeated in each
                // node's callback.
                window.statusBarColor = color(R.color.white)
            }
        }

        nextNode = node {
            instance = { ProfileInfoFragment.instance() }
            replace = true
            clearBackStack = true
            // When the profile-info fragment appears, the toolbar holder is hidden and the step
            // indicator switches to step two.
            onFragmentAdded = {
                setToolbarTitle(R.string.verification)
                setDefaultToolbarNavigation()
                toolbarHolder.gone()
                goToStepTwo()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = color(R.color.white)
                }
            }
        }

        alterNextNode = node {
            instance = { PhoneCountryFragment.instance() }
            replace = true
            onFragmentAdded = {
                setToolbarTitle(R.string.enter_phone_number)
                setDefaultToolbarNavigation()
                toolbarHolder.show()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = color(R.color.white)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.enter_phone_number)

        savedInstanceState?.run {
            // A missing key reads as 0. A bundle saved while the country picker was visible writes
            // no index, so nothing is restored here.
            val current = getInt(KEY_CURRENT_FRAGMENT, 0)
            Timber.d("Current: $current")
            if (current == 1) {
                // Only the profile-info step has state to restore. When the next fragment is
                // produced, its backed-up form data is added to the fragment's bundle if present.
                nextFragment { fragment ->
                    if (fragment is ProfileInfoFragment) {
                        getParcelable<ProfileInfoFragment.UserInfoViewData>(KEY_USER_INFO_BACKUP)?.run {
                            ProfileInfoFragment.addToBundle(fragment, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks step one as checked and colours both connector lines; in this file it is called only
     * from the profile-info node's callback.
     */
    fun goToStepTwo() {
        ivStepOne.setImageResource(R.drawable.ic_step_one_check)
        lineStepOne.setBackgroundColor(ContextCompat.getColor(this, R.color.v2_step_color))
        lineStepTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.v2_step_color))
        ivStepTwo.setImageResource(R.drawable.ic_step_two)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Fragments other than the two matched below write no keys, so onCreate treats them as
        // index 0.
        val fragment = visibleFragment
        when (fragment) {
            is EnterPhoneFragment -> outState.putInt(KEY_CURRENT_FRAGMENT, 0)
            is ProfileInfoFragment -> {
                outState.putParcelable(KEY_USER_INFO_BACKUP, fragment.collectViewData())
                outState.putInt(KEY_CURRENT_FRAGMENT, 1)
            }
        }

        super.onSaveInstanceState(outState)
    }
}
