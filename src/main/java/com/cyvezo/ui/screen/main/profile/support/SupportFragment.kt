/*
 * Shows support contact options and routes each tap. Social links and the phone number leave the
 * app through LinkOutUtils, email opens a support mail, and terms moves to the next navigation
 * node. Most taps first log through SupportPresenter. The phone and email text come from
 * onSupportLoaded after loadSettings. They are saved into and restored from the instance state
 * bundle, so a recreated screen can skip reloading.
 */
package com.cyvezo.ui.screen.main.profile.support

import android.os.Bundle
import android.view.View

import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.ProjectSettingsDTO
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.faq.FlatPageFragment
import com.cyvezo.util.LinkOutUtils
import com.cyvezo.util.ext.sendEmailToSupport
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_support.*

class SupportFragment : AbsToolbarFragment<SupportPresenter, SupportPresenter.View>(), SupportPresenter.View {

    companion object {
        /**
         * Bundle keys under which the displayed email and phone text are kept across recreation.
         */
        const val EMAIL_STATE = "email-state"
        const val PHONE_NUMBER_STATE = "phone-number-state"

        fun instance(): SupportFragment = SupportFragment()

        fun tag() = "SupportFragment"
    }

    override fun provideLayout(): Int? = R.layout.fragment_support

    override fun providePresenter(): SupportPresenter = SupportPresenter()

    override fun provideView(): SupportFragment = this

    override fun provideTag(): String = tag()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation = moveToTop(enter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the text before onStart runs, so the emptiness check there sees the saved
        // values.
        savedInstanceState?.let { restoreSavedState(it) }
        tvFacebook.onClick {
            presenter?.logFB()
            // The link comes from the presenter's cached settings, so before they load a null link
            // is passed on.
            LinkOutUtils.openFacebook(context, presenter?.settings?.get()?.facebookSupportLink)
        }
        tvLine.onClick {
            presenter?.logLine()
            LinkOutUtils.openLine(context, presenter?.settings?.get()?.lineSupportLink)
        }
        tvPhoneNumber.onClick {
            presenter?.logPhone()
            // Dials whatever number is currently shown, which is the loaded or restored value.
            LinkOutUtils.dialPhoneNumber(context, tvPhoneNumber.text.toString())
        }
        tvEmail.onClick {
            presenter?.logEmail()
            context?.sendEmailToSupport()
        }
        tvFaq.onClick {
        }
        tvRefundPolicy.onClick {
        }
        tvRateApp.onClick {
            presenter?.logRateApp()
            // Uses this app's own package name to open its store listing.
            val appPackageName = activity!!.packageName // getPackageName() from Context or Activity object
            with(LinkOutUtils) { context.openAppInMarket(appPackageName) }
        }
        tvTermsAndConditions.onClick {
            presenter?.logTerms()
            // The tag must match a key in the hosting activity's nextNodesMap to reach the terms
            // page node.
            nextFragment(nodeMapTag = FlatPageFragment.tagTerms())
        }
    }

    private fun restoreSavedState(savedInstanceState: Bundle) {
        tvPhoneNumber.text = savedInstanceState.getString(PHONE_NUMBER_STATE)
        tvEmail.text = savedInstanceState.getString(EMAIL_STATE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(PHONE_NUMBER_STATE, tvPhoneNumber?.text.toString())
        outState.putString(EMAIL_STATE, tvEmail?.text.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        // Settings are fetched only while either field is still empty. For example, after a
        // rotation with both values restored, no request is made.
        if (tvEmail.text.isEmpty() || tvPhoneNumber.text.isEmpty()) {
            presenter?.loadSettings()
        }
        super.onStart()
    }

    // Presenter callback that fills both fields. Their non-empty text then keeps later onStart
    // calls from reloading.
    override fun onSupportLoaded(support: ProjectSettingsDTO) {
        tvPhoneNumber.text = support.supportPhoneNumber
        tvEmail.text = support.feedbackEmail
    }

}
