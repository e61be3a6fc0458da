/*
 * Drives sign-up end to end under Robolectric. It launches VerificationActivity, types into the
 * real fragments and dialogs, then checks the stored token, the fragment or activity shown next,
 * and what the backend server recorded. The helpers chain together: sendPhone waits for the SMS
 * dialog, typeCode submits a code, and signedUp feeds in the code the backend issued to reach
 * ProfileInfoFragment. partnerDialog, pickCompany, verify and assertBound then walk the
 * partner-company dialog. Asynchronous steps are awaited through AppDriver.settle, or through
 * waitFor where the time needed is not fixed. Each test starts from AppTest's per-test backend
 * reset.
 */
package com.cyvezo.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.AppDriver
import com.cyvezo.AppTest
import com.cyvezo.R
import com.cyvezo.profile.openProfileTab
import com.cyvezo.ui.screen.auth.verification.VerificationActivity
import com.cyvezo.ui.screen.auth.verification.phone.EnterPhoneFragment
import com.cyvezo.ui.screen.auth.verification.phone.country.PhoneCountryFragment
import com.cyvezo.ui.screen.auth.verification.phone.smsdialog.SmsDialogFragment
import com.cyvezo.ui.screen.auth.verification.profileinfo.CompaniesAdapter
import com.cyvezo.ui.screen.auth.verification.profileinfo.ProfileInfoFragment
import com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo.CorporateInfoDialog
import com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo.terms.TermsActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.view.text.DatePickerTextView
import com.cyvezo.ui.view.text.LabeledEditText
import com.cyvezo.ui.view.text.RaksaSpinner
import com.cyvezo.ui.view.text.dashed.LabeledDashedEditText
import com.cyvezo.util.ext.ValueStorage
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.joda.time.DateTime
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 7-11 and 77: phone and SMS code, country code, profile, partner company and its terms, SMS auto-read. */
class SignUpTest : AppTest() {

    /** VerificationActivity as Splash and Onboarding open it (VerificationActivity.startTop). */
    private fun openVerification(): FragmentActivity = AppDriver.launch(
        Intent(RuntimeEnvironment.getApplication(), VerificationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)) as FragmentActivity

    /**
     * Finds the fragment of type T among the activity's fragments; single() throws when there is
     * none or more than one, so each call also asserts that exactly one such step is attached.
     */
    private inline fun <reified T> FragmentActivity.shown(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Returns the SMS code dialog, which lives in EnterPhoneFragment's child fragment manager, not
     * the activity's, so later lookups must go through the fragment.
     */
    private fun sendPhone(a: FragmentActivity, phone: String): SmsDialogFragment {
        val fragment = a.shown<EnterPhoneFragment>()
        fragment.requireView().findViewById<EditText>(R.id.etPhoneNumber).setText(phone)
        fragment.requireView().findViewById<View>(R.id.btnSendPhone).performClick()
        // The dialog is only added after the send request is answered, so it is polled for; if it
        // never appears, the cast below fails the test.
        waitFor { fragment.childFragmentManager.findFragmentByTag(SmsDialogFragment.tag()) != null }
        return fragment.childFragmentManager.findFragmentByTag(SmsDialogFragment.tag()) as SmsDialogFragment
    }

    private fun typeCode(dialog: SmsDialogFragment, code: String) {
        // The dialog's views hang off its window's decor view, not off a fragment view, so they
        // are looked up there; the 2500 ms settle gives the code check and any following
        // navigation time to finish.
        val root = dialog.dialog!!.window!!.decorView
        root.findViewById<LabeledDashedEditText>(R.id.ldetOtpCode).setText(code)
        root.findViewById<View>(R.id.btnDone).performClick()
        AppDriver.settle(2500)
    }

    /** A new user past the SMS code, on the profile step. */
    private fun signedUp(a: FragmentActivity): ProfileInfoFragment {
        // The number is typed without a country code; the backend keys codes by the full number,
        // which here is the default prefix plus the number without its leading zero ("0812345678"
        // gives "66812345678").
        val dialog = sendPhone(a, "0812345678")
        // smsCode can be null (pickedCountryCodeIsUsed checks exactly that for an unused number),
        // so !! fails here when no code was sent.
        typeCode(dialog, backend.smsCode("66812345678")!!)
        return a.shown()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 200 ms of settled UI time until the condition holds or 10 s of wall-clock
        // time pass; a timeout returns silently, so callers assert or cast afterwards.
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) AppDriver.settle(200)
    }


    @Test
    fun phoneAndSmsCodeLogIn() {
        val a = openVerification()
        val dialog = sendPhone(a, "0812345678")
        val code = backend.smsCode("66812345678")!!
        // Builds a wrong code that can never equal the issued one: "1111" when the real code is
        // "0000", otherwise "0000". The wrong attempt must leave no token and no profile step.
        typeCode(dialog, if (code == "0000") "1111" else "0000")
        assertEquals("", ValueStorage.Token.get(""))
        assertTrue(a.supportFragmentManager.fragments.none { it is ProfileInfoFragment })

        // The same dialog accepts the right code afterwards, so a rejected code must keep it open.
        typeCode(dialog, code)
        assertTrue(ValueStorage.Token.get("").isNotEmpty())
        assertNotNull(a.shown<ProfileInfoFragment>())
    }

    @Test
    fun registeredUserGoesStraightToMain() {
        // With the user already registered, the code leads past the profile step;
        // nextStartedActivity reads the intent Robolectric recorded instead of starting it.
        backend.registeredUser("66812345678", "Somchai", "Dee")
        val a = openVerification()
        typeCode(sendPhone(a, "0812345678"), backend.smsCode("66812345678")!!)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun retrievedSmsFillsTheCode() {
        val a = openVerification()
        sendPhone(a, "0812345678")
        val code = backend.smsCode("66812345678")
        // Nothing is typed here: the token and the profile step can only come from the app pulling
        // the code out of this SMS Retriever broadcast's message text.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is $code\nFA+9qCX9VSu"))
        AppDriver.settle(2500)
        assertTrue(ValueStorage.Token.get("").isNotEmpty())
        assertNotNull(a.shown<ProfileInfoFragment>())
    }

    @Test
    fun pickedCountryCodeIsUsed() {
        val a = openVerification()
        a.shown<EnterPhoneFragment>().requireView().findViewById<View>(R.id.cctvPhoneCode).performClick()
        AppDriver.settle()
        val list = a.shown<PhoneCountryFragment>().requireView().findViewById<RecyclerView>(R.id.rvPhoneCodes)
        // measure(0, 0) passes UNSPECIFIED specs, and the tall manual layout gives every row a
        // view holder; findViewHolderForAdapterPosition returns null for rows that are not laid
        // out, which would break the !! below.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val cambodia = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { AppDriver.visibleTexts(it).any { t -> t.contains("Cambodia") } }
        cambodia.performClick()
        AppDriver.settle()
        sendPhone(a, "012345678")
        // "012345678" with Cambodia picked becomes "85512345678": the leading zero is dropped and
        // the picked prefix replaces the default, so the default-prefix number has no code.
        assertNotNull(backend.smsCode("85512345678"))
        assertNull(backend.smsCode("6612345678"))
    }

    @Test
    fun profileIsCheckedAndSaved() {
        val a = openVerification()
        val profile = signedUp(a)
        val v = profile.requireView()
        // A one-letter first name is refused with enter_valid_first_name, and no activity starts;
        // once the dialog is dismissed and the name is fixed, the same Save starts MainActivity.
        v.findViewById<LabeledEditText>(R.id.letFirstName).text = "S"
        v.findViewById<LabeledEditText>(R.id.letLastName).text = "Dee"
        v.findViewById<DatePickerTextView>(R.id.dptvBirthday).dateTimeLong = 631152000000L
        v.findViewById<View>(R.id.btnSaveProfile).performClick()
        AppDriver.settle()
        assertTrue(AppDriver.dialogTexts().contains(a.getString(R.string.enter_valid_first_name)))
        assertNull(shadowOf(a).nextStartedActivity)

        // Dismissed so that the refusal dialog does not stay on top of the next attempt.
        ShadowDialog.getLatestDialog().dismiss()
        v.findViewById<LabeledEditText>(R.id.letFirstName).text = "Somchai"
        v.findViewById<View>(R.id.btnSaveProfile).performClick()
        AppDriver.settle()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** From the profile step: "Let's go", then pick [company] in the partner dialog. */
    private fun partnerDialog(a: FragmentActivity, company: String): CorporateInfoDialog {
        // "Let's go" adds CorporateInfoDialog to the activity's fragment manager by tag. The
        // hidden spinner gets an adapter only once the company list has loaded, which is what is
        // awaited before picking.
        a.shown<ProfileInfoFragment>().requireView().findViewById<View>(R.id.btnLetsGo).performClick()
        AppDriver.settle()
        val dialog = a.supportFragmentManager.findFragmentByTag(CorporateInfoDialog.tag()) as CorporateInfoDialog
        waitFor { dialog.root.findViewById<Spinner>(R.id.sHiddenSpinner).adapter != null }
        pickCompany(dialog, company)
        return dialog
    }

    /** Opens the dialog's company selector and picks [company]. */
    private fun pickCompany(dialog: CorporateInfoDialog, company: String) {
        dialog.root.findViewById<View>(R.id.rsCompany).performClick()
        AppDriver.settle()
        // The selector shows its options in a separate dialog; listIn searches that dialog's view
        // tree depth-first and returns the first ListView it meets.
        fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { listIn(it) }
        val list = listIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // Items are matched by toString(), so company must equal the shown name exactly; first()
        // throws when nothing matches.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == company }
        // getChildAt takes an index among the rows currently shown, hence the adapter position
        // minus firstVisiblePosition.
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.adapter.getItemId(position))
        AppDriver.settle()
    }

    private val CorporateInfoDialog.root: View get() = dialog!!.window!!.decorView

    /** Taps Verify; a company with terms first opens them, and accepting goes on with the bind. Returns the terms screen. */
    private fun verify(a: FragmentActivity, dialog: CorporateInfoDialog): Activity? {
        val button = dialog.root.findViewById<View>(R.id.btnVerify)
        assertTrue(button.isEnabled)
        button.performClick()
        AppDriver.settle()
        val started = shadowOf(a).nextStartedActivityForResult ?: return null
        assertEquals(TermsActivity::class.java.name, started.intent.component!!.className)
        val terms = AppDriver.launch(started.intent)
        AppDriver.settle()
        terms.findViewById<View>(R.id.btnAccept).performClick()
        assertTrue(terms.isFinishing)
        // Robolectric does not deliver a finished activity's result by itself, so the terms
        // activity's code and intent are passed to the caller by hand; the bind only goes on after
        // this.
        shadowOf(a).receiveResult(started.intent, shadowOf(terms).resultCode, shadowOf(terms).resultIntent)
        AppDriver.settle()
        return terms
    }

    /** Waits for the bind to close the dialog, then checks that the server and the Profile tab list [bound]. */
    private fun assertBound(dialog: CorporateInfoDialog, bound: String, name: String) {
        // A successful bind closes the dialog; waitFor gives up silently, so assertFalse is what
        // fails on a timeout. Then the server's list must hold exactly bound, and the Profile tab
        // must show name.
        waitFor { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        assertEquals(listOf(bound), backend.boundCompanies("66812345678"))
        assertTrue(AppDriver.visibleTexts(openProfileTab()).contains(name))
    }

    /** From the profile step: "Let's go", pick [company], type [member], Verify, then accept its terms. */
    private fun bindWithTerms(a: FragmentActivity, company: String, member: String): Activity {
        val dialog = partnerDialog(a, company)
        dialog.root.findViewById<EditText>(R.id.etInfoInput).setText(member)
        AppDriver.settle()
        val terms = verify(a, dialog)!!
        waitFor { !dialog.isAdded }
        assertFalse(dialog.isAdded)
        return terms
    }

    @Test
    fun partnerCompanyWithTermsIsBound() {
        val a = openVerification()
        signedUp(a)
        // The server entry joins company and member number with a space, so "Acme Corporation" and
        // "EMP-42" give "Acme Corporation EMP-42"; Northwind is stored under the company name
        // alone.
        val terms = bindWithTerms(a, "Acme Corporation", "EMP-42")
        assertTrue(AppDriver.visibleTexts(terms).any { it.contains("company wallet") })
        assertEquals(listOf("Acme Corporation EMP-42"), backend.boundCompanies("66812345678"))
    }

    @Test
    fun identityPartnerWithPassedTermsIsBound() {
        val a = openVerification()
        signedUp(a)
        val terms = bindWithTerms(a, "Northwind Insurance", "NW-0001234")
        assertTrue(AppDriver.visibleTexts(terms).any { it.contains("Northwind Insurance pays") })
        assertEquals(listOf("Northwind Insurance"), backend.boundCompanies("66812345678"))
    }

    /** The policy-number company (three fields): a number its insurer did not issue is refused with the server's reason. */
    @Test
    fun policyNumberCompanyBindsAnIssuedPolicy() {
        val a = openVerification()
        signedUp(a)
        val dialog = partnerDialog(a, "Harbor Life Insurance")
        // The first attempt is refused before any terms screen, so verify returns null; the
        // server's reason shows in a dialog, and nothing is bound.
        typePolicy(dialog, "HL7700123", "01", "03")
        assertNull(verify(a, dialog))
        assertTrue(AppDriver.dialogTexts().any { it.contains("Harbor Life Insurance has no member with this policy number.") })
        assertTrue(backend.boundCompanies("66812345678").isEmpty())

        // The retry binds, and the entry joins the three fields with no separator: "HL7700123" +
        // "01" + "02" gives "HL77001230102".
        typePolicy(dialog, "HL7700123", "01", "02")
        verify(a, dialog)
        assertBound(dialog, "Harbor Life Insurance HL77001230102", "Harbor Life Insurance")
    }

    private fun typePolicy(dialog: CorporateInfoDialog, policy: String, member: String, no: String) {
        dialog.root.findViewById<EditText>(R.id.etPolicyNumber).setText(policy)
        dialog.root.findViewById<EditText>(R.id.etInsuredMemberPart1).setText(member)
        dialog.root.findViewById<EditText>(R.id.etInsuredMemberPart2).setText(no)
        AppDriver.settle()
    }

    /** From the profile step: taps [company]'s logo and waits for the dialog it opens to show that company. */
    private fun logoDialog(a: FragmentActivity, company: String): CorporateInfoDialog {
        val logos = a.shown<ProfileInfoFragment>().requireView().findViewById<RecyclerView>(R.id.rvCompanies)
        waitFor { logos.adapter!!.itemCount > 0 }
        // The list is laid out at its own unspecified-spec size so that every logo row has a view
        // holder to cast and match by item name.
        logos.measure(0, 0); logos.layout(0, 0, logos.measuredWidth, logos.measuredHeight)
        (0 until logos.adapter!!.itemCount).map { logos.findViewHolderForAdapterPosition(it) as CompaniesAdapter.ViewHolder }
            .first { it.item?.name == company }.itemView.performClick()
        AppDriver.settle()
        val dialog = a.supportFragmentManager.findFragmentByTag(CorporateInfoDialog.tag()) as CorporateInfoDialog
        // Waits until the selector's text shows the tapped company, not only until the dialog
        // exists.
        waitFor { dialog.root.findViewById<RaksaSpinner>(R.id.rsCompany).text == company }
        return dialog
    }

    /** Tapping a company's logo on the profile step opens the dialog with that company picked and its own form. */
    @Test
    fun companyLogoOpensTheDialogWithItPicked() {
        val a = openVerification()
        signedUp(a)
        val dialog = logoDialog(a, "Harbor Life Insurance")
        assertEquals("Harbor Life Insurance", dialog.root.findViewById<RaksaSpinner>(R.id.rsCompany).text.toString())
        // That company's form has three fields: the policy number and two member parts are shown,
        // and the single info input is hidden.
        listOf(R.id.etPolicyNumber, R.id.etInsuredMemberPart1, R.id.etInsuredMemberPart2)
            .forEach { assertTrue(dialog.root.findViewById<View>(it).isShown) }
        assertFalse(dialog.root.findViewById<View>(R.id.etInfoInput).isShown)

        typePolicy(dialog, "HL7700123", "01", "02")
        verify(a, dialog)
        assertBound(dialog, "Harbor Life Insurance HL77001230102", "Harbor Life Insurance")
    }

    /** Another company picked in the selector after the logo's one stays picked, shows its own form and is the one bound. */
    @Test
    fun companyPickedAfterTheLogoStaysPicked() {
        val a = openVerification()
        signedUp(a)
        val dialog = logoDialog(a, "Harbor Life Insurance")
        // Picking another company after the logo's preselection must replace it and switch to that
        // company's single-input form.
        pickCompany(dialog, "Acme Corporation")
        assertEquals("Acme Corporation", dialog.root.findViewById<RaksaSpinner>(R.id.rsCompany).text.toString())
        val input = dialog.root.findViewById<EditText>(R.id.etInfoInput)
        assertTrue(input.isShown)

        input.setText("EMP-42")
        AppDriver.settle()
        // Acme has terms, so verify must return a terms screen before the bind goes on.
        assertNotNull(verify(a, dialog))
        assertBound(dialog, "Acme Corporation EMP-42", "Acme Corporation")
    }

    /** The BLA partner: the member logs in at the insurer (id card, phone, birth date), and its token binds. */
    @Test
    fun insurerMemberLoginBindsWithItsToken() {
        val a = openVerification()
        signedUp(a)
        val dialog = partnerDialog(a, "Blue Lotus Assurance")
        val idCard = dialog.root.findViewById<LabeledEditText>(R.id.letIdCard)
        idCard.text = "1101700203451"
        dialog.root.findViewById<LabeledEditText>(R.id.letPhoneNumber).text = "0812345678"
        dialog.root.findViewById<DatePickerTextView>(R.id.dptvBirthdate).dateTimeLong = DateTime(1990, 1, 1, 9, 0).millis
        AppDriver.settle()
        // The terms open and are accepted before the insurer login, so verify returns a screen
        // even though that id card number is then refused with the server's message.
        assertNotNull(verify(a, dialog))
        assertTrue(AppDriver.dialogTexts().any { it.contains("The id card number is not valid.") })

        // Only the id card changes, and the second verify binds under the company name alone.
        idCard.text = "1101700203450"
        verify(a, dialog)
        assertBound(dialog, "Blue Lotus Assurance", "Blue Lotus Assurance")
    }

    /** The partner whose bind form the server describes (bindingUi): the filled form must name one of its members. */
    @Test
    fun serverDescribedFormBindsItsMember() {
        val a = openVerification()
        signedUp(a)
        val dialog = partnerDialog(a, "Evergreen Health Plan")
        // The server-described form has no fixed ids: each EditText is found by a view tag equal
        // to its binding id inside dynamicInputContainer.
        fun field(bindingId: String) = dialog.root.findViewById<View>(R.id.dynamicInputContainer).findViewWithTag<EditText>(bindingId)
        field("memberCode").setText("EG-5521")
        field("employer").setText("Globex")
        assertNotNull(verify(a, dialog))
        assertTrue(AppDriver.dialogTexts().any { it.contains("Evergreen Health Plan has no member with these details.") })

        // Only the employer changes between the refused and the accepted attempt, so the member is
        // matched on both fields.
        field("employer").setText("ACME")
        verify(a, dialog)
        assertBound(dialog, "Evergreen Health Plan", "Evergreen Health Plan")
    }
}
