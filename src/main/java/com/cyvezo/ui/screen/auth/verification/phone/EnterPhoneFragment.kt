/*
 * Takes the phone number, sends it through the presenter, and opens the SMS dialog when the
 * presenter calls onPinSend; the dialog's onResult then decides where the user goes. The chosen
 * country code is fragment state. It is set to Thailand on the first view creation, replaced by
 * the picker's result in onFragmentResult, and read both when sending and when deciding whether
 * the send button is enabled. The registration state is written to the shared
 * VerificationViewModel before any navigation.
 */
package com.cyvezo.ui.screen.auth.verification.phone

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.data.pojo.byLocale
import com.cyvezo.data.pojo.countryCodeList
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.PhoneNumberDTO
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.auth.verification.VerificationViewModel
import com.cyvezo.ui.screen.auth.verification.phone.country.PhoneCountryFragment
import com.cyvezo.ui.screen.auth.verification.phone.smsdialog.SmsDialogFragment
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.view.text.CountryCodeTextView
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.ext.thailandLocale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * First step of sign-up: the phone number with its country code. The number is sent for an SMS
 * code, which the SMS dialog verifies. A finished registration goes to the main screen, otherwise
 * the flow moves on to profile info. The country code picker is the alternate next node.
 */
class EnterPhoneFragment : AbsViewFragment<EnterPhonePresenter, EnterPhonePresenter.View>(),
    EnterPhonePresenter.View, SmsDialogFragment.Companion.ResultListener {

    companion object {

        fun instance(): EnterPhoneFragment = EnterPhoneFragment()

        /**
         * The same string is returned by provideTag for this fragment.
         */
        fun tag(): String = "EnterPhoneFragment"
    }

    /**
     * The model is scoped to the host activity through sharedViewModel, so the registration state
     * set in onResult outlives this fragment.
     */
    private val model: VerificationViewModel by sharedViewModel()

    private var countryCode: CountryCode? = null
    /**
     * Kept so that onResult can dismiss the dialog opened in onPinSend. It is null before that and
     * after the result.
     */
    private var smsDialog: SmsDialogFragment? = null

    override fun provideLayout(): Int = R.layout.fragment_enter_phone

    override fun providePresenter(): EnterPhonePresenter = EnterPhonePresenter()

    override fun provideView(): EnterPhoneFragment = this

    override fun provideTag(): String = tag()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Thailand is the default until a country is picked; the pick survives a rebuilt view.
        if (countryCode == null) {
            countryCode = requireContext().countryCodeList().byLocale(thailandLocale(), thailandLocale())
        }
        val cctvPhoneCode = view.findViewById<CountryCodeTextView>(R.id.cctvPhoneCode)
        cctvPhoneCode.countryCode = countryCode
        // The picked country comes back through onFragmentResult under PhoneCountryFragment's tag.
        cctvPhoneCode.onClick {
            presenter?.logSignupChangeCountry()
            nextFragment(alterNode = true)
        }
        view.findViewById<EditText>(R.id.etPhoneNumber).onTextChange { tryEnableSend() }
        view.findViewById<Button>(R.id.btnSendPhone).onClick {
            // Without a country code the click does nothing. The number is sent trimmed, so "
            // 812345678 " goes out as "812345678".
            val code = countryCode?.phoneCode ?: return@onClick
            presenter?.sendPhone(code, view.findViewById<EditText>(R.id.etPhoneNumber).text.toString().trim())
        }
        // Sets the button state right away for whatever text the field holds, before any edit.
        tryEnableSend()
    }

    override fun onFragmentResult(tag: String, bundle: Bundle) {
        super.onFragmentResult(tag, bundle)
        // Results under any other tag are left to the superclass.
        if (tag == PhoneCountryFragment.tag()) {
            countryCode = PhoneCountryFragment.countryCode(bundle)
            // A null result leaves countryCode null, so nothing is logged and a later send click
            // returns early.
            countryCode?.let { presenter?.logSignupSelectCountry(it.phoneCode) }
            // The view is null when the result arrives with no view; in that case onViewCreated
            // applies the stored code when the view is rebuilt.
            view?.findViewById<CountryCodeTextView>(R.id.cctvPhoneCode)?.countryCode = countryCode
        }
    }

    /**
     * The button is enabled only when a country code is set and the number has a non-blank
     * character. With no view the button is left as it is.
     */
    private fun tryEnableSend() {
        val phone = view?.findViewById<EditText>(R.id.etPhoneNumber)?.text?.toString()
        view?.findViewById<Button>(R.id.btnSendPhone)?.enable(countryCode != null && !phone.isNullOrBlank())
    }

    override fun onPinSend(phoneNumber: PhoneNumberDTO) {
        // The dialog reports back to this fragment, as its ResultListener, through onResult.
        smsDialog = SmsDialogFragment.show(phoneNumber, childFragmentManager, this)
    }

    override fun onResult(patient: PatientDTO) {
        // dismissAllowingStateLoss lets the dialog close even if the fragment state was already
        // saved.
        smsDialog?.dismissAllowingStateLoss()
        smsDialog = null
        // isFinished is nullable. Both null and false count as an unfinished registration and lead
        // to nextFragment.
        val registered = patient.isFinished == true
        // logPinEntered receives true when the registration is not finished.
        presenter?.logPinEntered(!registered)
        model.updateRegistration(patient.isFinished)
        if (registered) {
            MainActivity.startTop(requireContext())
        } else {
            nextFragment()
        }
    }
}
