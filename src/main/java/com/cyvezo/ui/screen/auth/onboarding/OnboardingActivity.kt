/*
 * Runs the onboarding screen: a pager over the OnboardingPages entries, a circle indicator, and a
 * title that follows the selected page. Both the end of the TimerView countdown and a tap on the
 * button lead to goToVerification. That method stops the timer, records in ValueStorage that
 * onboarding was shown, and calls VerificationActivity.startTop.
 */
package com.cyvezo.ui.screen.auth.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.cyvezo.R
import com.cyvezo.ui.base.activity.AbsViewActivity
import com.cyvezo.ui.screen.auth.verification.VerificationActivity
import com.cyvezo.ui.view.TimerView
import com.cyvezo.util.ext.ValueStorage
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.start
import com.cyvezo.util.mvp.BaseView
import kotlinx.android.synthetic.main.activity_onboarding.*
import me.relex.circleindicator.CircleIndicator

class OnboardingActivity : AbsViewActivity<Nothing, BaseView>() {
    override fun provideLayout(): Int? = R.layout.activity_onboarding

    override fun providePresenter(): Nothing? = null

    override fun provideView(): Nothing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewPager.adapter = OnboardingAdapter(this)
        (indicator as CircleIndicator).setViewPager(viewPager)

        val timer = findViewById<TimerView>(R.id.timer)
        // Whichever happens first, the timer ending or the button tap, leads to goToVerification,
        // which cancels the timer.
        timer.startTimer { goToVerification() }
        btnUseRaksaApp.onClick { goToVerification() }

        // The listener reports only later page changes, so the first page's title is set here.
        tvPageTitle.setText(OnboardingPages.values()[0].stringRes)
        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // position indexes the enum, so the adapter must not show more pages than
                // OnboardingPages has.
                tvPageTitle.setText(OnboardingPages.values()[position].stringRes)
            }
        })
    }

    private fun goToVerification() {
        timer.cancelTimer()
        ValueStorage.OnBoardingShown.set(true)
        VerificationActivity.startTop(this)
    }

    companion object {
        fun startTop(context: Context) = context.start(navConfig {
            clazz = OnboardingActivity::class.java
            // NEW_TASK together with CLEAR_TASK clears the existing task and leaves this activity
            // as its root.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }
}
