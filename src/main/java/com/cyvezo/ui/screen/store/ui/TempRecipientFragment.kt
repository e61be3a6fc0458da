/*
 * Shows a form for a recipient name and phone number, backed by a view model shared with the
 * hosting activity through Koin. Data binding sends layout events to a TempRecipientHandler, which
 * forwards them to lambdas held by the fragment. Confirming checks the input through the view
 * model, publishes a ConfirmRecipient, logs, and asks the navigation callback to pop the back
 * stack. The country code picker opens a dialog filled from a bundled JSON asset, sorted by
 * country name.
 */
package com.cyvezo.ui.screen.store.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.databinding.FragmentTempRecipientBinding
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.model.ConfirmRecipient
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel
import com.cyvezo.ui.screen.store.ui.dialog.CountryCodeChooserDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.BufferedReader
import java.io.InputStreamReader

class TempRecipientFragment(
  private val navigation: (String, TempAddressActivity.NavigationParam?) -> Unit
) : BaseFragment() {

  private lateinit var binding: FragmentTempRecipientBinding
  private val viewModel by sharedViewModel<TempManualAddressViewModel>()

  /**
   * The layout calls these methods; each forwards to the lambda supplied at construction.
   */
  class TempRecipientHandler(
    private val navigation: (String, TempAddressActivity.NavigationParam?) -> Unit,
    private val onCountryCodeClicked: () -> Unit,
    private val onAddRecipient: () -> Unit,
    private val onFocusChange: () -> Unit,
    private val onBackClicked: () -> Unit
  ) {
    // The back action runs the logging lambda first, then pops the back stack.
    fun onBackClicked() {
      onBackClicked.invoke()
      navigation.invoke("popBackStack", null)
    }

    fun onCountryCodeClicked() {
      onCountryCodeClicked.invoke()
    }

    fun onFocusChange() {
      onFocusChange.invoke()
    }

    fun onConfirmAddRecipient() {
      onAddRecipient.invoke()
    }
  }

  /**
   * The lazy only delays creating the lambda, so the asset is read again on every click.
   */
  private val onCountryCodeClicked by lazy{
    {
      CountryCodeChooserDialog.newInstance(
        CountryCodeChooserDialog.CountryCodeChooserDialogHandler(viewModel.onChooseCountryCode()),
        ArrayList(getCountryCodeList(context))
      ).show(parentFragmentManager, "CountryCodeChooser")
    }
  }

  /**
   * If verifyRecipient fails, nothing else runs and the screen stays open.
   */
  private val onConfirmAddRecipient = {
    if (viewModel.verifyRecipient()) {
      val recipient = ConfirmRecipient(viewModel.recipientName().value, viewModel.phoneNumber().value)
      // With no earlier confirmation, the safe calls give null, so any non-null name or phone
      // counts as a change.
      if (recipient.recipientName != viewModel.confirmRecipient().value?.recipientName
        || recipient.phoneNumber != viewModel.confirmRecipient().value?.phoneNumber) {
        viewModel.logRecipientChanged()
      }
      // postValue hands the value to the main thread later, so observers may see it after
      // navigation is requested.
      viewModel.confirmRecipient().postValue(recipient)
      viewModel.logRecipientSubmit()
      navigation.invoke("popBackStack", null)
    }
  }

  private val onBackClicked = {
    viewModel.logRecipientBackClicked()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return setupDataBinding(inflater, container)
  }

  private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_temp_recipient, container, false)
    // Needed so LiveData bound in the layout updates the views.
    binding.lifecycleOwner = this
    // The fourth argument is the focus-change action, which clears the recipient error.
    binding.handler = TempRecipientHandler(navigation, onCountryCodeClicked, onConfirmAddRecipient, {
      viewModel.clearRecipientError()
    }, onBackClicked)
    binding.viewModel = viewModel
    binding.viewPhoneInput.setLifecycleOwner(this)

    // Only gaining focus clears the error; losing focus does nothing.
    binding.edtRecipientName.setOnFocusChangeListener { _, focus ->
      if (focus) viewModel.clearRecipientError()
    }

    return binding.root
  }

  private fun getCountryCodeList(context: Context?): List<CountryCode> {
    // A detached fragment gives an empty list, so the dialog opens with no entries.
    if (context == null) return listOf()
    val json = StringBuilder()
    val `is` = context.assets.open("country_codes.json")
    val reader = BufferedReader(InputStreamReader(`is`))
    var line: String? = reader.readLine()
    while (line != null) {
      json.append(line)
      line = reader.readLine()
    }
    reader.close()
    val type = object : TypeToken<List<CountryCode>>() {}.type
    val countryCodes: List<CountryCode> = Gson().fromJson(json.toString(), type)
    // Sorting by countryName orders the dialog; the map builds new CountryCode objects from the
    // same three fields.
    val codes = countryCodes.sortedBy { it.countryName }.map {
      CountryCode(it.countryName, it.code, it.phoneCode)
    }

    return codes
  }
}
