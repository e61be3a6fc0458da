/*
 * Collects a shipping recipient's name and phone number and posts them back to the caller as a
 * fragment result. On view creation it asks the presenter to prefill the form, either from the
 * passed arguments or from the user's own profile, and the answer comes back through
 * onProfileLoaded. The country code starts from the Thailand locale and is replaced when
 * RecipientCountryFragment returns a pick through onFragmentResult. The submit button is enabled
 * only while both the name and the number are non-blank, and the posted number is the country code
 * text followed by the typed number without its leading zero.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.recipient

import android.os.Bundle
import android.view.View

import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.data.pojo.byLocale
import com.cyvezo.data.pojo.countryCodeList
import com.cyvezo.data.pojo.getCountryByPhone
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.recipient.country.RecipientCountryFragment
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.ext.thailandLocale
import com.labo.kaji.fragmentanimations.MoveAnimation

import kotlinx.android.synthetic.main.fragment_recipient_info.*

class RecipientInfoFragment : AbsToolbarFragment<RecipientInfoPresenter, RecipientInfoPresenter.View>(),
    RecipientInfoPresenter.View {

    override fun provideLayout(): Int = R.layout.fragment_recipient_info

    override fun providePresenter(): RecipientInfoPresenter = RecipientInfoPresenter()

    override fun provideTag(): String = tag()

    override fun provideView(): RecipientInfoFragment = this

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation = moveToTop(enter)

    // Kept on the fragment rather than the view, so the null check in onViewCreated keeps a picked
    // country instead of resetting it to the default.
    private var countryCode: CountryCode? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (countryCode == null) {
            // The default is looked up in the country list using the Thailand locale for both
            // arguments.
            countryCode = context!!.countryCodeList().byLocale(thailandLocale(), thailandLocale())
        }
        cvName.setTextLength(LOCATION_TEXT_LENGTH)
        cvName.onClearClick {
            cvName.text = ""
            tryEnableAddContact()
        }
        cvName.onTextChange { tryEnableAddContact() }
        etPhoneNumber.onTextChange { tryEnableAddContact() }
        cctvCountryCode.countryCode = countryCode
        cctvCountryCode.onClick {
            // The picked country comes back later in onFragmentResult under
            // RecipientCountryFragment's tag.
            nextFragment()
        }
        btnAddContact.onClick {
            presenter?.logRecipientSubmit()
            // For example, if the code view shows "+66" and the field holds "0812345678", the
            // posted number is "+66812345678".
            setResult(cvName.text.toString(), "${cctvCountryCode.text}${mapPhoneNumber(etPhoneNumber.text.toString())}")
        }
        // Both extras must be in the arguments, because getResultName and getResultNumber throw on
        // a missing value.
        presenter?.fetchUserData(getResultName(arguments!!), getResultNumber(arguments!!))
    }

    override fun onFragmentResult(tag: String, bundle: Bundle) {
        super.onFragmentResult(tag, bundle)
        if (tag == RecipientCountryFragment.tag()) {
            countryCode = RecipientCountryFragment.countryCode(bundle)
            // Safe call because the result can arrive while the view is not present.
            cctvCountryCode?.countryCode = countryCode
            tryEnableAddContact()
        }
    }

    private fun tryEnableAddContact() {
        // Recomputed after each name edit, name clear, number edit and country change, so the
        // button always reflects the current fields.
        btnAddContact?.enable(!cvName?.text.isNullOrBlank() && !etPhoneNumber?.text.isNullOrBlank())
    }

    // Drops the leading zero, the country code is prepended separately
    private fun mapPhoneNumber(phoneNumber: String): String =
        if (phoneNumber.startsWith("0", true)) phoneNumber.substringAfter("0") else phoneNumber

    override fun onProfileLoaded(profile: PatientDTO) {
        cvName.text = "${profile.firstName} ${profile.lastName}"
        profile.phoneNumber?.let { it ->
            val phoneCountry = context?.getCountryByPhone(it)
            cctvCountryCode.countryCode = phoneCountry
            // removePrefix leaves the number whole if it does not start with the phone code;
            // otherwise only the code is cut off.
            etPhoneNumber.setText(it.removePrefix(phoneCountry!!.phoneCode))
        }
    }

    companion object {

        private const val LOCATION_TEXT_LENGTH = 35

        const val EXTRA_NAME = "extra-name"

        const val EXTRA_NUMBER = "extra-number"

        fun getResultName(bundle: Bundle) = bundle.getString(EXTRA_NAME)!!

        fun getResultNumber(bundle: Bundle) = bundle.getString(EXTRA_NUMBER)!!

        fun instance(): RecipientInfoFragment = RecipientInfoFragment()

        fun tag(): String = "RecipientInfoFragment"

        /**
         * The caller reads this two-entry bundle back with getResultName and getResultNumber.
         */
        private fun RecipientInfoFragment.setResult(name: String, number: String) = postFragmentResult(Bundle(2).apply {
            putString(EXTRA_NAME, name)
            putString(EXTRA_NUMBER, number)
        })
    }
}
