/*
 * Bottom-sheet dialog that collects a four-digit SMS code for the phone number stored in its
 * arguments and passes it to the presenter for verification. The code is either typed and
 * confirmed with the Done button, or filled in automatically when a local broadcast carrying it
 * arrives while the dialog is resumed. The presenter reads the phone number back through the view
 * interface and, on success, calls onPinVerified, which forwards the patient to the listener given
 * at creation.
 */
package com.cyvezo.ui.screen.auth.verification.phone.smsdialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyvezo.R
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.PhoneNumberDTO
import com.cyvezo.services.sms.VerificationSmsReceiver
import com.cyvezo.ui.base.dialog.bottom.AbsViewBottomDialogFragment
import com.cyvezo.ui.screen.main.profile.support.SupportActivity
import com.cyvezo.util.ext.onClick
import kotlinx.android.synthetic.main.dialog_sms_verification.view.*

class SmsDialogFragment : AbsViewBottomDialogFragment<SmsDialogPresenter, SmsDialogPresenter.View>(),
                          SmsDialogPresenter.View {

  companion object {

    private const val EXTRA_PATIENT = "extra_patient"
    private const val EXTRA_PHONE_NUMBER = "extra_phone_number"

    fun tag() =
      "SmsDialogFragment"

    fun patient(bundle: Bundle) =
      bundle.getParcelable<PatientDTO>(EXTRA_PATIENT)

    fun show(phoneNumber: PhoneNumberDTO,
             fragmentManager: FragmentManager,
             listener: ResultListener? = null): SmsDialogFragment {
      val dialog = instance(phoneNumber, listener)
      dialog.show(fragmentManager, tag())
      return dialog
    }

    fun instance(phoneNumber: PhoneNumberDTO,
                 listener: ResultListener? = null): SmsDialogFragment {
      return SmsDialogFragment().also {
        val bundle = Bundle(1)
        bundle.putParcelable(EXTRA_PHONE_NUMBER, phoneNumber)
        // Back press and outside taps cannot close the dialog, so the close icon is the only way
        // to dismiss it without verifying.
        it.setCancelable(false)
        it.arguments = bundle
        // The listener is kept only in this field and not in the arguments bundle.
        it.resultListener = listener
      }
    }

    /**
     * The cast throws if the arguments or the phone number are absent; instance() always stores
     * it.
     */
    private fun phoneNumber(fragment: SmsDialogFragment): PhoneNumberDTO =
      fragment.arguments?.getParcelable<PhoneNumberDTO>(EXTRA_PHONE_NUMBER) as PhoneNumberDTO

    /**
     * The result is stored under EXTRA_PATIENT, the same key that patient(bundle) reads back.
     */
    fun resultBundle(patient: PatientDTO): Bundle {
      val bundle = Bundle(1)
      bundle.putParcelable(EXTRA_PATIENT, patient)
      return bundle
    }

    interface ResultListener {
      fun onResult(patient: PatientDTO)
    }

  }

  private var resultListener: ResultListener? = null

  override fun providePresenter() =
    SmsDialogPresenter()

  override fun provideLayout() =
    R.layout.dialog_sms_verification

  override fun provideView() =
    this

  override fun onViewCreated(view: View) {
    // Done button
    view.btnDone.onClick {
      sendPin()
    }
    // Contact Us
    view.tvContactUs1.onClick(also = arrayOf<View>(view.tvContactUs2)) {
      SupportActivity.start(context ?: return@onClick)
    }
    // Close
    view.ivClose.onClick {
      dismiss()
    }
  }

  private val broadcastManager by lazy {
    LocalBroadcastManager.getInstance(context!!)
  }
  // Only a code of exactly four characters fills the field and submits it; any other length is
  // ignored.
  private val smsBroadcastReceiver by lazy {
    object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        val code = VerificationSmsReceiver.code(intent)
        if (code != null && code.length == 4) {
          root.ldetOtpCode.setText(code)
          sendPin()
        }
      }
    }
  }

  // Registering here and unregistering in onPause limits automatic filling to the time the dialog
  // is in the foreground.
  override fun onResume() {
    super.onResume()
    broadcastManager.registerReceiver(smsBroadcastReceiver, VerificationSmsReceiver.filter())
  }

  override fun onPause() {
    super.onPause()
    broadcastManager.unregisterReceiver(smsBroadcastReceiver)
  }

  override fun providePhoneNumber(): PhoneNumberDTO {
    return phoneNumber(this)
  }

  override fun onPinVerified(patient: PatientDTO) {
    resultListener?.onResult(patient)
  }

  // Trimming lets a value like " 1234 " pass the length check in sendPin as "1234".
  private fun providePin() =
    root.ldetOtpCode.text.trim()

  private fun sendPin() {
    providePin().also { code ->
      if (code.length == 4) {
        presenter?.verifyPin(code)
      }
    }
  }

}
