/*
 * Runs a checkout screen. It inflates a data-bound layout tied to CheckOutViewModel, puts the
 * order code and session token from its arguments into that view model, and observes results that
 * come as Loading, Success, Error or NetworkError. Every observer drives one shared isLoading
 * flag, and a single loading dialog follows that flag. Placing an order takes four steps: validate
 * the selections, run the shutter check, call the order endpoint, then let the order's result code
 * pick a dialog or a navigation. A chosen address comes back through onActivityResult, which
 * clears the delivery and payment choices and reloads delivery options for the new province.
 */
package com.cyvezo.ui.screen.store.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.velnovik.requester.PermissionManager
import com.velnovik.requester.PermissionResult
import com.cyvezo.R
import com.cyvezo.data.pojo.CountryCode
import com.cyvezo.data.pojo.getCountryByPhone
import com.cyvezo.databinding.FragmentCheckoutBinding
import com.cyvezo.services.freechat.chat.FreeChatManager
import com.cyvezo.ui.screen.main.profile.support.ShutterAppActivity
import com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.ConfirmRecipient
import com.cyvezo.ui.screen.store.model.DeliveryOption
import com.cyvezo.ui.screen.store.model.EditableShippingInfo
import com.cyvezo.ui.screen.store.model.OrderData
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.model.PhoneNumber
import com.cyvezo.ui.screen.store.model.StoreDeliveryOptions
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.DeliveryOptionsDialog
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.ui.dialog.PaymentAnalyticLogHandler
import com.cyvezo.ui.screen.store.ui.dialog.PaymentChannelsDialog
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel
import com.cyvezo.util.OrderUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope so that launch inside the fragment uses the job and dispatcher defined
 * by coroutineContext at the end of the class.
 */
class CheckOutFragment : BaseFragment(), CoroutineScope {

  /**
   * Assigned in setupDataBinding and not read anywhere else in this class.
   */
  private var binding: FragmentCheckoutBinding? = null

  /**
   * Read from the arguments on first access. It is null when there are no arguments or the key was
   * not put, which instance() allows by skipping null values. handleOrderResult compares it with
   * "src-free-chat".
   */
  private val src by lazy {
    if (arguments != null && arguments!!.containsKey(EXTRA_SRC)) arguments!!.getString(
      EXTRA_SRC
    )
    else null
  }

  /**
   * Same lookup as src. The value is posted into the view model when the view is created.
   */
  private val orderCode by lazy {
    if (arguments != null && arguments!!.containsKey(ORDER_CODE)) arguments!!.getString(ORDER_CODE)
    else null
  }

  /**
   * Same lookup as src. It is posted into the view model and also passed straight to
   * requestSummary.
   */
  private val sessionToken by lazy {
    if (arguments != null && arguments!!.containsKey(SESSION_TOKEN)) arguments!!.getString(
      SESSION_TOKEN
    )
    else null
  }

  internal val viewModel: CheckOutViewModel by viewModel()
  /**
   * Built once with the fragment and reused for every loading state, so the isAdded and
   * fragment manager checks refer to one instance.
   */
  private val loadingDialog = LoadingDialog.newInstance()

  /**
   * Passed to DeliveryOptionsDialog, which hands it the previous and the newly picked option for
   * logging.
   */
  private val logSelectDeliveryOption = { current: DeliveryOption?, new: DeliveryOption ->
    viewModel.logSelectDeliveryOption(current, new)
  }

  /**
   * The nine lambdas are positional, so their order has to match PaymentAnalyticLogHandler's
   * constructor. Each one only forwards its arguments to the matching viewModel log call. One
   * instance is shared by the primary and secondary payment dialogs.
   */
  private val paymentAnalyticLogHandler = PaymentAnalyticLogHandler(
    { old, new, paymentMethodSource ->
      viewModel.logSelectPaymentMethod(
        old,
        new,
        paymentMethodSource
      )
    },
    { paymentMethodSource -> viewModel.logSelectPaymentMethodDismiss(paymentMethodSource) },
    { paymentList, paymentMethodSource ->
      viewModel.logAddPaymentMethod(
        paymentList,
        paymentMethodSource
      )
    },
    { paymentMethodSource -> viewModel.logAddPaymentMethodDismiss(paymentMethodSource) },
    { paymentMethodSource -> viewModel.logAddPaymentMethodCard(paymentMethodSource) },
    { paymentMethodSource -> viewModel.logAddPaymentMethodCardBack(paymentMethodSource) },
    { paymentMethodSource -> viewModel.logAddCardSuccess(paymentMethodSource) },
    { errorMessage, paymentMethodSource ->
      viewModel.logAddCardFailed(
        errorMessage,
        paymentMethodSource
      )
    },
    { amount, prevPayment, paymentMethodSource ->
      viewModel.logTopUpRaksaCredit(
        amount,
        prevPayment,
        paymentMethodSource
      )
    },
  )


  @SuppressLint("ResourceType")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The view is built and all data observers are registered in setupDataBinding, so everything
    // is wired before onViewCreated starts observing the loading flag.
    return setupDataBinding(
      inflater = inflater,
      parent = container
    )
  }

  @SuppressLint("ResourceType")
  private fun setupDataBinding(inflater: LayoutInflater, parent: ViewGroup?): View {

    // One adapter instance goes both into the binding and into observeStoreData, so the item
    // observer updates the same list the layout shows.
    val adapter = CheckOutProductAdapter()
    val fragmentBinding =
      DataBindingUtil.inflate<FragmentCheckoutBinding>(
        inflater,
        R.layout.fragment_checkout,
        parent,
        false
      ).apply {
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh.
        lifecycleOwner = this@CheckOutFragment

        viewModel = this@CheckOutFragment.viewModel
        storeImage = R.drawable.app_logo

        itemsAdapter = adapter

        // The click lambdas are properties declared further down. Properties are initialised
        // during construction, so they already hold values when onCreateView runs.
        onDeliveryOptionClick = this@CheckOutFragment.onDeliveryOptionClick

        onPaymentChannelClick = this@CheckOutFragment.onPaymentChannelClick

        onPaymentChannel2Click = this@CheckOutFragment.onPaymentChannel2Click

        onBackButtonClick = this@CheckOutFragment.onBackButtonClick

        onAddressClick = this@CheckOutFragment.onAddressClick

        onPlaceOrderClick = this@CheckOutFragment.onPlaceOrderClick

        onCancelOrderClick = this@CheckOutFragment.onCancelOrderClick

      }

    binding = fragmentBinding

    // The order code and token are stored before any request, so that view-model calls made
    // afterwards can read them.
    viewModel.orderCode().postValue(orderCode)
    viewModel.sessionToken().postValue(sessionToken)
    // setupView runs first so that saved shipping info is loaded before the observers and requests
    // start. The requests are sent last, after their observers exist.
    setupView()
    observeStoreData(adapter)
    observeSummary()
    observePaymentChannels()
    // This starts the app check early. Its result is only consumed by observeShutterInfo, which
    // placeOrder registers.
    viewModel.requestCheckApp()
    viewModel.requestSummary(sessionToken)

    return fragmentBinding.root
  }

  /**
   * placeCall runs only on Success with non-null data and shutter_screen_enabled false. Each error
   * text has the result code appended. For example, code 500 with an empty message shows the
   * something_went_wrong text followed by " [500]".
   */
  private fun observeShutterInfo(
    placeCall: (() -> Unit)? = null
  ) {
    viewModel.checkAppInfo().observing(this) { result ->

      if (result is Result.Loading) {
        viewModel.isLoading().postValue(true)
      }

      if (result !is Result.Loading) {
        viewModel.isLoading().postValue(false)
      }

      if (result is Result.Success) {
        val code = result.code
        val message = result.message
        val data = result.data

        if (data == null) {
          val msg =
            if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
          displayError(message = "$msg [${code}]")
          return@observing
        }

        // When the shutter is enabled, ShutterAppActivity opens and the pending order call is
        // skipped.
        if (data.shutter_screen_enabled) {
          ShutterAppActivity.start(requireActivity())
          return@observing
        }

        placeCall?.invoke()
      }

      if (result is Result.Error) {
        val code = result.code
        val errorCodeString = result.errorCodeString
        val message = result.message
        val throwable = result.throwable

        val msg = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
        displayError(message = "$msg [${code}]")
      }

      if (result is Result.NetworkError) {
        val message = result.message
        val throwable = result.throwable

        // On a network failure the dialog gets ShutterInfoPlaceOrderAction as its retry handler
        // and FinishActivityFromShutterInfo as its cancel handler, each holding this fragment.
        displayNetworkErrorDialog(
          NetworkConnectionDialog.NetworkConnectionHandler(
            onRetry = ShutterInfoPlaceOrderAction(
              this@CheckOutFragment
            ),
            onCancel = FinishActivityFromShutterInfo(
              this@CheckOutFragment
            )
          )
        )
      }
    }
  }

  /**
   * Success is not handled in this observer beyond clearing the loading flag; only failures
   * produce dialogs.
   */
  internal fun observePaymentChannels() {
    viewModel.getPaymentChannels().observing(this) { result ->

      if (result is Result.Loading) {
        viewModel.isLoading().postValue(true)
      }

      if (result !is Result.Loading) {
        viewModel.isLoading().postValue(false)
      }

      if (result is Result.Error) {
        val code = result.code
        val errorCodeString = result.errorCodeString
        val message = result.message
        val throwable = result.throwable

        val msg = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
        displayError(message = "$msg [${code}]")
      }

      if (result is Result.NetworkError) {
        val message = result.message
        val throwable = result.throwable

        displayNetworkErrorDialog(
          NetworkConnectionDialog.NetworkConnectionHandler(
            onRetry = ObservePaymentChannelsRetryAction(this@CheckOutFragment),
            onCancel = FinishActivityFromPaymentChannels(this@CheckOutFragment)
          )
        )
      }
    }
  }

  /**
   * Registered from observeSummary when the summary carries an insurance detail. The retry handler
   * holds the same insurance so the request can be repeated with it.
   */
  internal fun observeSecondaryPaymentChannels(insurance: PaymentChannelDetail) {
    viewModel.getSecondaryPaymentChannels(insurance).observing(this) { result ->

      if (result is Result.Loading) {
        viewModel.isLoading().postValue(true)
      }

      if (result !is Result.Loading) {
        viewModel.isLoading().postValue(false)
      }

      if (result is Result.Error) {
        val code = result.code
        val errorCodeString = result.errorCodeString
        val message = result.message
        val throwable = result.throwable

        val msg = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
        displayError(message = "$msg [${code}]")
      }

      if (result is Result.NetworkError) {
        val message = result.message
        val throwable = result.throwable


        displayNetworkErrorDialog(
          NetworkConnectionDialog.NetworkConnectionHandler(
            onRetry = ObserveSecondaryPaymentChannelsRetryAction(
              this@CheckOutFragment,
              insurance
            ),
            onCancel = FinishActivityFromSecondaryPaymentChannels(
              this@CheckOutFragment
            )
          )
        )
      }
    }
  }

  /**
   * Observation of the loading flag starts before super.onViewCreated. The other observers were
   * registered earlier, in onCreateView.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    observeLoading()
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * The dialog is shown only if it is not already added, and dismissed once it has been handed to
   * a fragment manager. This keeps repeated true or false values from stacking or dismissing twice.
   */
  private fun observeLoading() {
    viewModel.isLoading().observing(this) { isLoading ->
      if (isLoading) {
        if (!loadingDialog.isAdded) loadingDialog.show(parentFragmentManager, "LoadingDialog")
      } else {
        if (loadingDialog.fragmentManager != null) loadingDialog.dismiss()
      }
    }
  }

  /**
   * loadSavedShippingInfo returns a saved province id or null. With no saved province, each
   * prefilled recipient is merged into the current shipping info, keeping its address and driver
   * note. With a saved province, delivery options are loaded for it right away.
   */
  private fun setupView() {
    val provinceId = viewModel.loadSavedShippingInfo()
    Timber.d("loadsavedProvince: $provinceId")

    if (provinceId == null) {
      viewModel.preFillRecipient().observing(this) { newRecipient ->
        val orgInfo = viewModel.shippingInfo().value
        val info = EditableShippingInfo(
          selectedAddress = orgInfo?.selectedAddress,
          recipient = ConfirmRecipient(
            newRecipient.recipientName,
            buildPhoneNumberByString(newRecipient.recipientPhoneNumber)
          ),
          noteToDriver = orgInfo?.noteToDriver
        )

        viewModel.shippingInfo().postValue(info)
      }
    } else {
      Timber.d("Start observeDeliveryOptionsByAddress")
      observeDeliveryOptionsByAddress(provinceId)
    }
  }

  /**
   * Returns null unless the string starts with "+" and has at least 3 characters. String.replace
   * removes every occurrence of the phone code, not only the leading one. For example, if
   * getCountryByPhone gives +66 for "+66812345678", the stored number is "812345678".
   */
  private fun buildPhoneNumberByString(recipientPhoneNumber: String?): PhoneNumber? {
    if (recipientPhoneNumber == null) return null
    if (!recipientPhoneNumber.startsWith("+") || recipientPhoneNumber.length < 3) return null

    // If there is no context or no country is found, a CountryCode built from three empty strings
    // is used instead.
    val countryCode = context?.getCountryByPhone(recipientPhoneNumber) ?: CountryCode("", "", "")

    return PhoneNumber(countryCode, recipientPhoneNumber.replace(countryCode.phoneCode, ""))
  }

  /**
   * ItemsUpdateHandler receives the adapter and handles every orderItems emission.
   */
  private fun observeStoreData(itemAdapter: CheckOutProductAdapter) {
    viewModel.orderItems().observing(this, ItemsUpdateHandler(itemAdapter))
  }

  /**
   * On Success, secondary payment channels are requested only when the summary data includes
   * insurance; a missing insurance leaves them alone.
   */
  internal fun observeSummary() {
    viewModel.summary().observing(this) { result ->

      if (result is Result.Loading) {
        viewModel.isLoading().postValue(true)
      }

      if (result !is Result.Loading) {
        viewModel.isLoading().postValue(false)
      }

      if (result is Result.Success) {
        val code = result.code
        val message = result.message
        val data = result.data

        data?.insurance?.let { observeSecondaryPaymentChannels(it) }
      }

      if (result is Result.Error) {
        val code = result.code
        val errorCodeString = result.errorCodeString
        val message = result.message
        val throwable = result.throwable

        val msg = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
        displayError(message = "$msg [${code}]")
      }

      if (result is Result.NetworkError) {
        val message = result.message
        val throwable = result.throwable

        displayNetworkErrorDialog(
          NetworkConnectionDialog.NetworkConnectionHandler(
            onRetry = ObserveSummaryRetryAction(this@CheckOutFragment),
            onCancel = FinishActivityFromSummary(this@CheckOutFragment)
          )
        )
      }
    }
  }

  /**
   * Validation runs before any network call. PlaceOrderAction is the step that runs once the
   * shutter check passes. The retry buttons in handleOrderResult call this method again, so a
   * retry also repeats validation and the shutter check.
   */
  internal fun placeOrder() {
    if (verifyPlaceOrderData().not()) return

    observeShutterInfo(PlaceOrderAction(this))
  }

  /**
   * A Success whose data is null is shown as an error with the result code. Only non-null
   * OrderData reaches handleOrderResult.
   */
  internal fun callPlaceOrder() {
    viewModel.placeOrder().observing(this) { result ->

      if (result is Result.Loading) {
        viewModel.isLoading().postValue(true)
      }

      if (result !is Result.Loading) {
        viewModel.isLoading().postValue(false)
      }

      if (result is Result.Success) {
        val code = result.code
        val message = result.message
        val data = result.data

        if (data == null) {
          val msg =
            if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
          displayError(message = "$msg [${code}]")
          return@observing
        }

        handleOrderResult(data)
      }

      if (result is Result.Error) {
        val code = result.code
        val errorCodeString = result.errorCodeString
        val message = result.message
        val throwable = result.throwable

        val msg = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
        displayError(message = "$msg [${code}]")
      }

      if (result is Result.NetworkError) {
        val message = result.message
        val throwable = result.throwable

        displayNetworkErrorDialog(
          NetworkConnectionDialog.NetworkConnectionHandler(
            onRetry = PlaceOrderAction(this@CheckOutFragment),
            onCancel = FinishActivityFromPlaceOrder(this@CheckOutFragment)
          )
        )
      }
    }
  }

  /**
   * The checks are applied in a fixed order and only the first failure is shown. For example, with
   * an address set but no delivery option and no payment channel, only the choose_delivery_option
   * popup appears. The secondary channel is required only when isSecondaryPaymentDisplayed is
   * true; a null value counts as not displayed.
   */
  private fun verifyPlaceOrderData(): Boolean {

    val hasShippingAddress = viewModel.shippingInfo().value?.selectedAddress != null
    val hasDeliveryOption = viewModel.selectedDeliveryOption().value != null
    val hasPaymentChannel = viewModel.selectedPaymentChannel().value != null
    val hasSecondaryPaymentChannel = if (viewModel.isSecondaryPaymentDisplayed().value == true) {
      viewModel.selectedPaymentChannel2().value != null
    } else true

    when {
      !hasShippingAddress -> {
        displayPopUp(getString(R.string.enter_delivery_address))
        return false
      }
      !hasDeliveryOption -> {
        displayPopUp(getString(R.string.choose_delivery_option))
        return false
      }
      !hasPaymentChannel -> {
        displayPopUp(getString(R.string.choose_payment_method))
        return false
      }
      !hasSecondaryPaymentChannel -> {
        displayPopUp(getString(R.string.choose_payment_method))
        return false
      }
    }

    return true
  }


  private fun requestLocationPermission() {
    // This runs in the fragment's scope, so on the IO dispatcher. requestPermissions suspends
    // until the user answers.
    launch {
      val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
      )

      val permissionResult =
        PermissionManager.requestPermissions(
          this@CheckOutFragment,
          LOCATION_PERMISSION_REQUEST_ID,
          *locationPermissions
        )

      // A grant starts a separate coroutine to fetch the location. Denied, rationale and
      // permanently denied all lead to the same onUserDenyLocationPermission call. Any other
      // result does nothing.
      if (permissionResult is PermissionResult.PermissionGranted) {
        launch {
          fetchLocationAfterPermission()
        }
      } else if (permissionResult is PermissionResult.PermissionDenied) {
        viewModel.onUserDenyLocationPermission()
      } else if (permissionResult is PermissionResult.ShowRational) {
        viewModel.onUserDenyLocationPermission()
      } else if (permissionResult is PermissionResult.PermissionDeniedPermanently) {
        viewModel.onUserDenyLocationPermission()
      }
    }
  }

  /**
   * Returns without doing anything when there is no context or the service is not a
   * LocationManager. Only the GPS provider's last known location is read, and it can be null; it
   * is passed on unchanged. Observation switches to Main because this scope runs on IO.
   */
  internal suspend fun getLocation() {
    val locationManager =
      context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return

    val lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

    viewModel.getAddressOf(Geocoder(context), lastLocation)

    withContext(Dispatchers.Main) { observeLocation(lastLocation) }
  }

  /**
   * A null province returns at once, which covers an address result that has no province. On
   * Success the options are written into the first order item and the same list is posted again,
   * so observers of orderItems see the change. An empty list is posted unchanged.
   */
  internal fun observeDeliveryOptionsByAddress(provinceId: Int?) {
    if (provinceId == null) return
    viewModel.getDeliveryOptions(provinceId).observing(this) { result ->

      if (result is Result.Loading) {
        viewModel.isLoading().postValue(true)
      }

      if (result !is Result.Loading) {
        viewModel.isLoading().postValue(false)
      }

      if (result is Result.Success) {
        val code = result.code
        val message = result.message
        val data = result.data

        val orgItems = viewModel.orderItems()
        val items = viewModel.orderItems().value
        items?.run { if (isNotEmpty()) items[0].storeDeliveryOption = data }
        orgItems.postValue(items)
      }

      if (result is Result.Error) {
        val code = result.code
        val errorCodeString = result.errorCodeString
        val message = result.message
        val throwable = result.throwable

        val msg = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
        displayError(message = "$msg [${code}]")
      }

      if (result is Result.NetworkError) {
        val message = result.message
        val throwable = result.throwable

        displayNetworkErrorDialog(
          NetworkConnectionDialog.NetworkConnectionHandler(
            onRetry = ObserveDeliveryOptionsRetryAction(
              this@CheckOutFragment,
              provinceId
            ),
            onCancel = FinishActivityFromDeliveryOptions(this@CheckOutFragment)
          )
        )
      }
    }
  }

  /**
   * The default option is applied only when no option is already selected, so a previous user
   * choice is kept. Each option whose name equals the default's name is marked through postValue
   * on its isSelected holder. The same object is returned.
   */
  private fun selectDefaultOption(deliveryOption: StoreDeliveryOptions): StoreDeliveryOptions {
    val isSelected = deliveryOption.options.find { it.isSelected.value == true } != null

    if (!isSelected) {
      for (option in deliveryOption.options) {
        if (option.optionName == deliveryOption.defaultOption?.optionName) {
          option.isSelected.postValue(true)
        }
      }
    }

    return deliveryOption
  }

  /**
   * The positive button opens TempAddressActivity with the current shipping info, under the same
   * REQUEST_ADDRESS code that onActivityResult checks for.
   */
  private fun displayMissingAddressWarningDialog() {

    val relateTitle = getString(R.string.enter_delivery_address)
    val okText = getString(R.string.ok)
    val cancelText = getString(R.string.back)

    displayError(
      relateTitle,
      "",
      okText,
      cancelText,
      onPositiveButtonClicked = {
        val intent = Intent(
          context, TempAddressActivity::class.java
        ).apply { putExtra("extra_current_shipping_info", viewModel.shippingInfo().value) }
        startActivityForResult(intent,
          REQUEST_ADDRESS
        )
      },
      onNegativeButtonClicked = MissingAddressWarningNoOp
    )
  }

  /**
   * Only a successful address result is handled. The delivery option and both payment selections
   * are cleared so that choices made for the previous address are not kept. The secondary
   * selection is cleared only while it is displayed. Delivery options are then reloaded for the
   * new province.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
      val result = data?.getParcelableExtra<EditableShippingInfo>("extra_result_shipping_info")
      viewModel.updateShippingInfo(result)
      viewModel.selectedDeliveryOption().postValue(null)
      viewModel.updateSelectPaymentChannel(
        channels = viewModel.paymentChannels().value,
        selectedPayment = null
      )
      if (viewModel.isSecondaryPaymentDisplayed().value == true) {
        viewModel.updateSelectPaymentChannel2(
          channels = viewModel.secondaryPaymentChannels().value,
          selectedPayment = null
        )
      }

      observeDeliveryOptionsByAddress(result?.selectedAddress?.province?.id)
    }

    super.onActivityResult(requestCode, resultCode, data)
  }



  /**
   * Only non-null values are put into the bundle, so the lazy getters return null for anything
   * left out.
   */
  companion object {

    fun instance(src: String?, orderCode: String?, token: String?): CheckOutFragment {
      return CheckOutFragment().apply {
        val data = Bundle().apply {
          src?.let { putString(EXTRA_SRC, it) }
          orderCode?.let { putString(ORDER_CODE, it) }
          token?.let { putString(SESSION_TOKEN, it) }
        }
        arguments = data
      }
    }

    private const val EXTRA_SRC = "SOURCE"
    private const val ORDER_CODE = "ORDER_CODE"
    private const val SESSION_TOKEN = "SESSION_TOKEN"

    /**
     * Shared by both places that launch the address screen and matched in onActivityResult.
     */
    private const val REQUEST_ADDRESS = 200

    /**
     * Passed to PermissionManager as the request id for the location permissions.
     */
    private const val LOCATION_PERMISSION_REQUEST_ID = 301
    /**
     * Compared with OrderData.code in handleOrderResult; any code not listed here falls into its
     * else branch.
     */
    private const val PAYMENT_SUCCESSFUL = 0
    private const val PAYMENT_ARE_NOT_READY = 7
    private const val PAYMENT_ON_HOLD = 9
    private const val PAYMENT_TOKEN_NOT_FOUND = 1
    private const val PAYMENT_INSUFFICIENT_BALANCE = 2
    private const val PAYMENT_INSURANCE_INSUFFICIENT_BALANCE = 5
    private const val PAYMENT_TOKEN_ERROR = 3
    private const val PAYMENT_ERROR = 4
  }

  /**
   * The selections are cleared before the host activity finishes.
   */
  private val onBackButtonClick: () -> Unit =

    onBackButtonClick@{
      viewModel.logBackToCart()
      viewModel.clearSelectData()
      activity?.finish()
    }


  /**
   * When the store has no delivery options, the user is asked for an address instead of being
   * shown an empty picker. Otherwise the dialog gets the options with the default preselected, the
   * view model's selected-option holder, and the log lambda.
   */
  private val onDeliveryOptionClick: () -> Unit =

    {
      viewModel.logDeliveryOptionClick()

      val store = viewModel.storeData()
      val deliveryOptions = store?.storeDeliveryOption
      if (deliveryOptions == null) {
        displayMissingAddressWarningDialog()
      } else {
        val fragment = DeliveryOptionsDialog(
          DeliveryOptionsDialog.DeliveryOptionDialogHandler(DeliveryOptionSummaryAction(this@CheckOutFragment)),
          selectDefaultOption(deliveryOptions).options,
          viewModel.selectedDeliveryOption(),
          logSelectDeliveryOption,
        )

        fragment.show(parentFragmentManager, "DeliveryOptionsDialog")
      }
    }

  /**
   * Opens the primary payment dialog against selectedPaymentChannel, with "PHARMACY" as its
   * source. Dismiss, error and network-error each get their own action bound to this fragment.
   */
  private val onPaymentChannelClick: () -> Unit =

    {

      viewModel.logPaymentChannelClick()

      val fragment = PaymentChannelsDialog(
        isSecondaryPayment = false,
        onDismiss = PaymentChannelSummaryAction(
          this@CheckOutFragment
        ),
        onError = PaymentChannelErrorAction(
          this@CheckOutFragment
        ),
        onNetworkError = PaymentChannelNetworkErrorAction(
          this@CheckOutFragment
        ),
        selectedPaymentChannel = viewModel.selectedPaymentChannel(),
        source = "PHARMACY",
        analyticLogHandler = paymentAnalyticLogHandler
      )

      fragment.show(parentFragmentManager, "PaymentChannelsDialog")
    }

  /**
   * The secondary variant works on selectedPaymentChannel2 and logs no click. Its fragment tag
   * differs from the primary dialog's tag.
   */
  private val onPaymentChannel2Click: () -> Unit =

    {
      val fragment = PaymentChannelsDialog(
        isSecondaryPayment = true,
        onDismiss = PaymentChannel2SummaryAction(
          this@CheckOutFragment
        ),
        onError = PaymentChannel2ErrorAction(
          this@CheckOutFragment
        ),
        onNetworkError = PaymentChannel2NetworkErrorAction(
          this@CheckOutFragment
        ),
        selectedPaymentChannel = viewModel.selectedPaymentChannel2(),
        source = "PHARMACY",
        analyticLogHandler = paymentAnalyticLogHandler
      )

      fragment.show(parentFragmentManager, "PaymentChannels2Dialog")
    }


  /**
   * The result comes back in onActivityResult under REQUEST_ADDRESS.
   */
  private val onAddressClick: () -> Unit =

    {
      viewModel.logAddressClick()
      val requestAddressIntent =
        Intent(
          context,
          TempAddressActivity::class.java
        ).apply { putExtra("extra_current_shipping_info", viewModel.shippingInfo().value) }
      startActivityForResult(requestAddressIntent,
        REQUEST_ADDRESS
      )
    }

  /**
   * Shipping info is saved and the attempt is logged before validation, so both happen even when
   * placeOrder stops at a missing field.
   */
  private val onPlaceOrderClick: () -> Unit =

    {
      viewModel.saveShippingInfo()
      viewModel.logPlaceOrder()
      placeOrder()
    }

  /**
   * Button roles are inverted here. The positive "close" button only dismisses, and actual
   * cancellation is wired to the negative button with the confirm text.
   */
  private val onCancelOrderClick: () -> Unit =

    orderCancelHandler@{
      viewModel.logCancelOrder()
      val title = getString(R.string.cancel_order_title)
      val description = getString(R.string.cancel_order_description)
      val okText = getString(R.string.cancel_order_close)
      val cancelText = getString(R.string.cancel_order_confirm)
      displayDecisionDialog(
        title = title,
        message = description,
        positiveButtonLabel = okText,
        negativeButtonLabel = cancelText,
        onPositiveButtonClicked = CancelOrderNoOp,
        onNegativeButtonClicked = CancelOrderConfirmAction(this@CheckOutFragment)
      )
    }

  /**
   * Success with data shows a confirmation and then finishes the activity. Success with null data
   * is shown as an error with the code. On a network failure, retry calls this method again, which
   * registers a new observer on a fresh cancelOrder result.
   */
  internal fun requestCancelOrder() {
    viewModel.cancelOrder().observing(this) { result ->

      if (result is Result.Loading) {
        viewModel.isLoading().postValue(true)
      }

      if (result !is Result.Loading) {
        viewModel.isLoading().postValue(false)
      }

      if (result is Result.Success) {
        val code = result.code
        val message = result.message
        val data = result.data

        if (data != null) {
          val msg = getString(R.string.cancel_order_success)
          displayPopUp(msg,
            FinishActivityAction(this@CheckOutFragment)
          )
        } else {
          val msg =
            if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
          displayError(message = "$msg [${code}]")
        }
      }

      if (result is Result.Error) {
        val code = result.code
        val errorCodeString = result.errorCodeString
        val message = result.message
        val throwable = result.throwable

        val msg = if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message
        displayError(message = "$msg [${code}]")
      }

      if (result is Result.NetworkError) {
        val message = result.message
        val throwable = result.throwable

        displayNetworkErrorDialog(
          NetworkConnectionDialog.NetworkConnectionHandler(
            onRetry = { requestCancelOrder() },
            onCancel = FinishActivityAction(this@CheckOutFragment)
          )
        )
      }
    }
  }

  /**
   * The branch is picked by data.code. The returned order code is posted back for SUCCESSFUL,
   * INSUFFICIENT_BALANCE, ERROR, ON_HOLD and unknown codes, but not for TOKEN_NOT_FOUND,
   * TOKEN_ERROR, INSURANCE_INSUFFICIENT_BALANCE or ARE_NOT_READY. Every "try again" button calls
   * placeOrder.
   */
  private fun handleOrderResult(data: OrderData) {

    when (data.code) {
      PAYMENT_SUCCESSFUL -> {
        viewModel.clearCampaignData()
        viewModel.logCheckoutCompleteSuccess(data.orderCode)
        viewModel.orderCode().postValue(data.orderCode)
        // The chat connection is closed only when this screen was opened from the free-chat
        // source, and only if an instance already exists.
        if (src == "src-free-chat") {
          FreeChatManager.getExistedInstance()?.disconnect()
        }
        viewModel.logPaymentSuccessWithOutChat()
        val title = getString(R.string.thank_you)
        val description = getString(R.string.payment_proccessed)

        // The cast uses as?, so a host that is not a CheckOutActivity makes the button clear the
        // selections without navigating.
        displayInfoDialog(title, description,
          onPositiveButtonClicked = {
            viewModel.clearSelectData()
            val activity = requireActivity() as? CheckOutActivity
            activity?.navigator?.invoke(
              "deliveryStatusTrackingFragment",
              CheckOutActivity.NavigationParam.Order(data.orderCode, null, null)
            )
          })
      }

      // Nothing here retries. The button clears the selections and navigates back to the cart.
      PAYMENT_TOKEN_NOT_FOUND -> {
        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        val title = getString(R.string.woops)
        val description =
          "[${data.code}] ${getString(R.string.something_went_wrong)}"
        val okText = getString(R.string.ok)
        displayInfoDialog(title, description, okText, onPositiveButtonClicked = {
          viewModel.clearSelectData()
          val activity = requireActivity() as? CheckOutActivity
          activity?.navigator?.invoke("leaveToCart", null)
        })
      }

      // An information dialog with no retry. The selections stay in place so the user can pick a
      // different payment method.
      PAYMENT_INSUFFICIENT_BALANCE -> {

        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        viewModel.orderCode().postValue(data.orderCode)
        val title = getString(R.string.insufficient_balance)
        val description = getString(R.string.insufficient_balance_message)
        val okText = getString(R.string.ok)
        displayInfoDialog(title, description, okText)
      }

      PAYMENT_TOKEN_ERROR -> {

        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        val title = getString(R.string.woops)
        val description =
          "[${data.code}] ${getString(R.string.something_went_wrong)}"
        val okText = getString(R.string.try_again)
        val cancelText = getString(R.string.cancel)

        displayError(
          title,
          description,
          okText,
          cancelText,
          onPositiveButtonClicked = { placeOrder() },
          onNegativeButtonClicked = HandleOrderResultNoOp
        )
      }

      PAYMENT_ERROR -> {

        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        viewModel.orderCode().postValue(data.orderCode)
        val title = getString(R.string.woops)
        val description =
          "[${data.code}] ${getString(R.string.something_went_wrong)}"
        val okText = getString(R.string.try_again)
        val cancelText = getString(R.string.cancel)
        displayError(
          title,
          description,
          okText,
          cancelText,
          onPositiveButtonClicked = { placeOrder() },
          onNegativeButtonClicked = HandleOrderResultNoOp
        )
      }

      // The server's message is shown as it is, without the fallback text that
      // PAYMENT_ARE_NOT_READY uses.
      PAYMENT_INSURANCE_INSUFFICIENT_BALANCE -> {
        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        val title = getString(R.string.woops)
        val description =
          "[${data.code}] ${data.message}"
        val okText = getString(R.string.try_again)
        val cancelText = getString(R.string.cancel)

        displayError(
          title,
          description,
          okText,
          cancelText,
          onPositiveButtonClicked = { placeOrder() },
          onNegativeButtonClicked = HandleOrderResultNoOp
        )
      }

      // When data.message is null, the something_went_wrong text is used in its place.
      PAYMENT_ARE_NOT_READY -> {

        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        val title = getString(R.string.woops)
        val description =
          "[${data.code}] ${data.message ?: getString(R.string.something_went_wrong)}"
        val okText = getString(R.string.try_again)
        val cancelText = getString(R.string.cancel)

        displayError(
          title,
          description,
          okText, cancelText,
          onPositiveButtonClicked = { placeOrder() },
          onNegativeButtonClicked = HandleOrderResultNoOp
        )
      }

      // The hard cast means this branch requires the host to be a CheckOutActivity. The pharmacist
      // chat receives the order code, the current summary, the ids of all ordered items and the
      // session token from the response.
      PAYMENT_ON_HOLD -> {
        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        viewModel.orderCode().postValue(data.orderCode)
        if (src == "src-free-chat") {
          FreeChatManager.getExistedInstance()?.disconnect()
        }
        viewModel.logPaymentSuccessAndNavigateToChat()
        viewModel.clearSelectData()
        (requireActivity() as CheckOutActivity).navigator.invoke(
          "pharmacistChatFragment",
          CheckOutActivity.NavigationParam.PharmacistData(
            order =
            CheckOutActivity.NavigationParam.Order(
              orderCode = data.orderCode,
              summaryData = viewModel.summaryData().value,
              productIds = OrderUtils.getAllOrderItemId(viewModel.orderItems().value)
            ),
            sessionToken = data.sessionToken
          )
        )
      }

      else -> {
        // Handles any code not matched above the same way as PAYMENT_ERROR: log, post the order
        // code, and offer a retry.
        viewModel.logCheckoutCompleteFailed(data.orderCode, data.code, data.message)
        viewModel.orderCode().postValue(data.orderCode)
        val title = getString(R.string.woops)
        val description =
          "[${data.code}] ${getString(R.string.something_went_wrong)}"

        val okText = getString(R.string.try_again)
        val cancelText = getString(R.string.cancel)

        displayError(
          title,
          description,
          okText,
          cancelText,
          onPositiveButtonClicked = { placeOrder() },
          onNegativeButtonClicked = HandleOrderResultNoOp
        )
      }
    }
  }

  /**
   * One Job on the IO dispatcher is shared by every launch and cancelled when the fragment is
   * destroyed; coroutines do not run on the main thread. UI work must switch to Main, as
   * getLocation does.
   */
  private val job = Job()

  /**
   * The sum is built on every read, but it always contains the same job, so cancelling that job
   * stops every coroutine launched here.
   */
  override val coroutineContext: CoroutineContext
    get() = job + Dispatchers.IO

  override fun onDestroy() {
    // The job is cancelled before super.onDestroy so that running work such as a location lookup
    // stops together with the fragment.
    job.cancel()
    super.onDestroy()
  }
}
