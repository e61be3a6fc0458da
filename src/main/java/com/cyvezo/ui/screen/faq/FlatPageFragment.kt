/*
 * Shows one static text page (terms, policy or consent), chosen by a type string stored in the
 * fragment's arguments. The presenter reads that string through providePageType to fetch the
 * content. The factory functions store the type and an accept-button flag in the arguments.
 * onViewCreated shows or hides the accept area by that flag, and onFlatPageLoaded fills in the
 * text and enables the button. Pressing accept stores a true flag in ValueStorage for the current
 * page type and then moves to the next fragment.
 */
package com.cyvezo.ui.screen.faq

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.FlatPageDTO
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.util.ext.SupportPathThrough
import com.cyvezo.util.ext.ValueStorage
import com.cyvezo.util.ext.applyToNext
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.enable
import com.labo.kaji.fragmentanimations.MoveAnimation

class FlatPageFragment : AbsToolbarFragment<FlatPagePresenter, FlatPagePresenter.View>(),
        FlatPagePresenter.View, SupportPathThrough {

    companion object {
        const val EXTRA_PAGE_TERMS = "extra-page-terms"
        const val EXTRA_PAGE_POLICY = "extra-page-policy"
        const val EXTRA_PAGE_CONSENT = "extra-page-consent"
        private const val EXTRA_PAGE_TYPE = "extra-page-type"

        private const val EXTRA_HAS_ACTION = "extra-has-action"
        fun tagPolicy() = tag("policy")
        fun tagTerms() = tag("terms")
        fun tagConsent() = tag("consent")
        /**
         * With the default argument this gives "FlatPageFragment", and tagPolicy gives
         * "FlatPageFragmentpolicy". provideTag calls tag() with no type, so every instance reports
         * the same tag whatever its page.
         */
        fun tag(type: String = "") = "FlatPageFragment$type"

        private fun FlatPageFragment.pageArg() = this.arguments?.getString(EXTRA_PAGE_TYPE)
        private fun FlatPageFragment.hasAction() = this.arguments?.getBoolean(EXTRA_HAS_ACTION, false)
        /**
         * The type must be one of the three EXTRA_PAGE_ constants, because the presenter loads
         * nothing for any other value.
         */
        private fun create(type: String, hasAction: Boolean) =
                FlatPageFragment().also {
                    it.arguments = Bundle(2)
                            .apply {
                                putString(EXTRA_PAGE_TYPE, type)
                                putBoolean(EXTRA_HAS_ACTION, hasAction)
                            }
                }
        fun instancePolicy(hasAction: Boolean = false) = create(EXTRA_PAGE_POLICY, hasAction)
        fun instanceTerms(hasAction: Boolean = false) = create(EXTRA_PAGE_TERMS, hasAction)
        fun instanceConsent(hasAction: Boolean = false) = create(EXTRA_PAGE_CONSENT, hasAction)
    }

    override fun providePresenter() = FlatPagePresenter()

    override fun provideLayout() = R.layout.fragment_flatpage

    override fun provideTag() = tag()

    /**
     * Resolved on first access, which is either the presenter's providePageType call or a button
     * click. A fragment built without a type throws at that point rather than at construction.
     */
    private val page: String by lazy {
        pageArg() ?: throw IllegalArgumentException("Page type need to be set")
    }

    override fun providePageType() = page

    override fun provideView() = this

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation =
            moveToTop(enter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hasAction returns null when arguments are missing, and comparing with true treats that
        // case as false, so the accept area is hidden.
        view.findViewById<FrameLayout>(R.id.flAccept).visibility =
                if (hasAction() == true) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.btnAccept).onClick {
            // An unknown type sets no flag but still falls through to navigation.
            when (page) {
                EXTRA_PAGE_TERMS -> {
                    ValueStorage.FlatPage.Terms.set(true)
                }
                EXTRA_PAGE_POLICY -> {
                    ValueStorage.FlatPage.Policy.set(true)
                }
                EXTRA_PAGE_CONSENT -> {
                    ValueStorage.FlatPage.Consent.set(true)
                }
                else -> {
                }
            }
            nextFragment { applyToNext(it) }
        }
    }

    override fun onFlatPageLoaded(flatPage: FlatPageDTO) {
        requireView().findViewById<Button>(R.id.btnAccept).enable()
        // A missing title clears the toolbar title instead of leaving the previous one.
        setToolbarTitle(flatPage.title ?: "")
        requireView().findViewById<TextView>(R.id.tvText).run {
            text = flatPage.htmlText()
            // Makes the links inside the HTML-derived text respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
