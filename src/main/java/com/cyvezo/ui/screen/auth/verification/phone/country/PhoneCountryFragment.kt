/*
 * Shows every country code in a RecyclerView and returns the tapped one as a fragment result. The
 * adapter is built lazily when onViewCreated first attaches it. A click wraps the CountryCode with
 * resultBundle, and the receiver unpacks it with countryCode. An AlphabetSymbolPicker jumps to the
 * first country whose name starts with the chosen letter. No presenter or view contract is used.
 */
package com.cyvezo.ui.screen.auth.verification.phone.country

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.data.pojo.countryCodeList
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.view.AlphabetSymbolPicker
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.mvp.BaseView
import com.labo.kaji.fragmentanimations.MoveAnimation
import kotlinx.android.synthetic.main.fragment_phone_codes.*

class PhoneCountryFragment : AbsViewFragment<Nothing, BaseView>() {

    override fun provideLayout(): Int? = R.layout.fragment_phone_codes

    companion object {

        private const val EXTRA_COUNTRY_CODE = "extra-country-code"

        fun instance(): PhoneCountryFragment {
            return PhoneCountryFragment()
        }

        internal fun resultBundle(countryCode: CountryCode): Bundle {
            val result = Bundle(1)
            result.putParcelable(EXTRA_COUNTRY_CODE, countryCode)
            return result
        }

        fun countryCode(bundle: Bundle): CountryCode {
            // The cast is unchecked, so the bundle must be one produced by resultBundle.
            return bundle[EXTRA_COUNTRY_CODE] as CountryCode
        }

        fun tag() = "PhoneCountryFragment"
    }

    private val adapter by lazy {
        val adapter = PhoneCountryAdapter()
        adapter.setList(context!!.countryCodeList())
        adapter.onItemClick { item ->
            if (item == null) return@onItemClick
            postFragmentResult(resultBundle(item))
        }
        adapter
    }

    override fun providePresenter(): Nothing? = null

    override fun provideView(): Nothing? = null

    override fun provideTag(): String = tag()

    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): MoveAnimation? {
        return moveToTop(enter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        rvPhoneCodes.layoutManager = layoutManager
        rvPhoneCodes.adapter = adapter

        aspPicker.symbolListener = object : AlphabetSymbolPicker.SymbolListener {
            override fun onLetterPicked(symbol: Char) {
                // Case-insensitive prefix match, so 'b' selects the first name in list order that
                // starts with "B" or "b".
                val code = adapter.items.firstOrNull { it.countryName.startsWith(symbol, true) }
                val position = adapter.items.indexOf(code)
                // An offset of minus paddingTop places the matched row at the RecyclerView's own
                // top edge rather than below its top padding.
                layoutManager.scrollToPositionWithOffset(position, -rvPhoneCodes.paddingTop)
            }
        }
    }
}
