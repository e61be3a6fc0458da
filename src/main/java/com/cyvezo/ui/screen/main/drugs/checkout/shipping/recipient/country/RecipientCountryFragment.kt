/*
 * Lets the user pick a country from a scrollable list of country codes and hands the choice back
 * to the caller as a fragment result. Touching a letter in the alphabet picker scrolls the list to
 * the first country whose name starts with that letter. Tapping a row wraps the chosen CountryCode
 * with resultBundle and posts it. The caller reads the choice back with countryCode. The screen
 * has no presenter or view contract.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.recipient.country

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.data.pojo.countryCodeList
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.auth.verification.phone.country.PhoneCountryAdapter
import com.cyvezo.ui.view.AlphabetSymbolPicker
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.mvp.BaseView
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_recipient_country.*

class RecipientCountryFragment : AbsToolbarFragment<Nothing, BaseView>() {

    override fun provideLayout() = R.layout.fragment_recipient_country

    override fun providePresenter(): Nothing? = null

    override fun provideView(): Nothing? = null

    override fun provideTag() = tag()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation? {
        return moveToTop(enter)
    }

    // Built on first access from onViewCreated, so the fragment must be attached; context!! throws
    // otherwise. Null taps are ignored, so only a real CountryCode is posted.
    private val adapter by lazy {
        PhoneCountryAdapter().apply {
            setList(this@RecipientCountryFragment.context!!.countryCodeList())
            onItemClick {
                if (it == null) return@onItemClick

                postFragmentResult(resultBundle(it))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = LinearLayoutManager(context)
        rvPhoneCodes.layoutManager = manager
        rvPhoneCodes.adapter = adapter

        aspPicker.symbolListener = object : AlphabetSymbolPicker.SymbolListener {
            override fun onLetterPicked(symbol: Char) {
                // The first letter is matched ignoring case, so picking 'a' finds "Albania" as
                // readily as 'A'.
                val index = adapter.items.indexOfFirst { it.countryName.startsWith(symbol, true) }

                // LinearLayoutManager measures the offset from the padded top edge, so -paddingTop
                // puts the matched row at the view's very top, under the padding.
                manager.scrollToPositionWithOffset(index, -rvPhoneCodes.paddingTop)
            }
        }
    }

    companion object {

        private const val EXTRA_COUNTRY_CODE = "extra-country-code"

        fun instance() = RecipientCountryFragment()

        fun tag() = "RecipientCountryFragment"

        internal fun resultBundle(code: CountryCode) = Bundle(1).apply {
            putParcelable(EXTRA_COUNTRY_CODE, code)
        }

        /**
         * Reads the bundle made by resultBundle; the cast throws rather than returning null when
         * the key is absent.
         */
        fun countryCode(bundle: Bundle) = bundle[EXTRA_COUNTRY_CODE] as CountryCode
    }
}
