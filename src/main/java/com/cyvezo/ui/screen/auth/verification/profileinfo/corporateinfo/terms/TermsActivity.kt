/*
 * Shows a company's terms as HTML and returns the user's acceptance to the caller as an activity
 * result. Callers build the intent with the companion's create, start or startForResult helpers,
 * passing a company id, optional HTML and a source flag. With source 1, onCreate renders the
 * passed HTML right away; with source 0, TermsPresenter loads the terms and calls back
 * onCompanyTermsLoaded. Accept returns RESULT_OK with the company id and source, back returns
 * RESULT_CANCELED, and callers read the result with getCompanyId, getSrc and isResultFromThis.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo.terms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.cyvezo.R
import com.cyvezo.services.rest.dto.CompanyTosDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.util.ext.SupportPathThrough
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.htmlText
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.startForResult
import kotlinx.android.synthetic.main.activity_company_terms.*

private const val REQUEST_CODE = 1032
/**
 * The same keys are used when building the launch intent, when reading it here and when building
 * the result intent.
 */
private const val EXTRA_COMPANY_ID = "extra-company-id"
private const val EXTRA_TERM = "extra-term-html"
private const val EXTRA_SRC = "extra-src"

class TermsActivity : AbsToolbarActivity<TermsPresenter, TermsPresenter.View>(), TermsPresenter.View,
    SupportPathThrough {
    override fun provideToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun provideLayout(): Int? {
        return R.layout.activity_company_terms
    }

    override fun providePresenter(): TermsPresenter? {
        return TermsPresenter()
    }

    override fun provideView(): TermsActivity {
        return this
    }

    /**
     * TermsPresenter reads both values in its onCreate to decide whether to load terms, and for
     * which company.
     */
    override fun provideCompanyId(): Int = companyId(this)

    override fun provideSrc(): Int = Companion.src(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setDefaultToolbarNavigation()
        // The company id and source are echoed back so the caller can tell which company's terms
        // were accepted and how they were shown.
        btnAccept.onClick {
            setResult(
                Activity.RESULT_OK, provideResultIntent()
                    .putExtra(EXTRA_COMPANY_ID, companyId(this))
                    .putExtra(EXTRA_SRC, src(this))
            )
            finish()
        }

        // Source 1 carries the terms text in the intent instead of loading it
        if (src(this) == 1) {
            btnAccept.enable()
            setToolbarTitle(getString(R.string.terms_and_conditions))
            tvText.text = termHtml(this).htmlText()
            tvText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCompanyTermsLoaded(terms: CompanyTosDTO) {
        btnAccept.enable()
        setToolbarTitle(terms.name ?: "")
        tvText.text = terms.html?.htmlText()
        tvText.movementMethod = LinkMovementMethod.getInstance()

    }

    companion object {
        private fun companyId(activity: TermsActivity): Int {
            // Bundle.getInt returns 0 for a missing key, so -1 appears only when the intent or its
            // extras are null; create always writes this key.
            return activity.intent?.extras?.getInt(EXTRA_COMPANY_ID) ?: -1
        }

        private fun termHtml(activity: TermsActivity): String {
            return activity.intent?.extras?.getString(EXTRA_TERM) ?: ""
        }

        /**
         * If extras exist but hold no source, this yields 0, which the presenter treats as a
         * request to load terms by company id.
         */
        private fun src(activity: TermsActivity): Int {
            return activity.intent?.extras?.getInt(EXTRA_SRC) ?: -1
        }

        /**
         * Returns -1 when data is null or lacks the extra, as after RESULT_CANCELED, which sets no
         * intent.
         */
        fun getCompanyId(data: Intent?): Int = data?.getIntExtra(EXTRA_COMPANY_ID, -1) ?: -1

        fun getSrc(data: Intent?): Int = data?.getIntExtra(EXTRA_SRC, -1) ?: -1


        /**
         * With the default src of -1, neither onCreate nor the presenter fills in any text. Pass 0
         * to load terms by company id, or 1 together with termHtml.
         */
        fun create(context: Context, companyId: Int, termHtml: String? = null, src: Int = -1): Intent {
            return context.create(
                navConfig {
                    clazz = TermsActivity::class.java
                }
            ).putExtra(EXTRA_COMPANY_ID, companyId)
                .putExtra(EXTRA_TERM, termHtml)
                .putExtra(EXTRA_SRC, src)
        }

        fun start(context: Context, companyId: Int, termHtml: String? = null, src: Int = -1) {
            create(context, companyId, termHtml, src).start(context)
        }

        fun startForResult(fragment: Fragment, companyId: Int, termHtml: String? = null, src: Int = -1) {
            create(fragment.requireContext(), companyId, termHtml, src).startForResult(fragment, REQUEST_CODE)
        }

        fun startForResult(activity: Activity, companyId: Int, termHtml: String? = null, src: Int = -1) {
            create(activity, companyId, termHtml, src).startForResult(activity, REQUEST_CODE)
        }

        /**
         * Every startForResult helper uses REQUEST_CODE 1032, so the caller's onActivityResult can
         * recognise this screen with this check alone.
         */
        fun isResultFromThis(requestCode: Int): Boolean {
            return requestCode == REQUEST_CODE
        }
    }
}
