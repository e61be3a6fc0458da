/*
 * Collects a card's number, expiry and CVV, checks them through the view model, and registers the
 * card to get a token. It then links that token to a channel and calls onCardAdded on success.
 * Each of the two stages observes a stream of Result values. Loading toggles the shared isLoading
 * flag, which observeLoading turns into showing or hiding one LoadingDialog. Error shows a
 * message, and NetworkError offers a dialog that retries only the failed stage or finishes the
 * activity. A scan result returned to onActivityResult fills in the form fields.
 */
package com.cyvezo.ui.screen.store.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.databinding.FragmentAddCardBinding
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.Card
import com.cyvezo.ui.screen.store.model.StripeErrorCode
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.ui.dialog.PaymentAnalyticLogHandler
import com.cyvezo.ui.screen.store.viewmodel.CardViewModel
import io.card.payment.CreditCard
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * source is the tag passed to every analytics call here; channelId may be null and is handed
 * unchanged to the view model's addCardChannel.
 */
class AddCardFragment(
    private val onCardAdded: () -> Unit,
    private val channelId: Int?,
    private val source: String,
    private val analyticLogHandler: PaymentAnalyticLogHandler
) : BaseFragment() {
    companion object {
        /**
         * onActivityResult reads a result as a card scan only when it arrives with this request
         * code.
         */
        private const val REQUEST_CARD = 1023
    }

    /**
     * Set in setupDataBinding; before that, reads through ?. give null and the form fields read as
     * null.
     */
    private var binding: FragmentAddCardBinding? = null

    private val viewModel: CardViewModel by viewModel()
    /**
     * A single dialog instance is reused for every loading period, so showing and dismissing are
     * guarded by its attached state.
     */
    private val loadingDialog = LoadingDialog.newInstance()

    /**
     * When verifyCard returns null nothing is registered; the trailing Unit gives the lambda the
     * () -> Unit type that the binding variable takes.
     */
    private val onConfirmButtonClicked = {
        val newCard = viewModel.verifyCard(binding?.fneCardNumber?.getText(), binding?.fneExpired?.getText(), binding?.fneCvv?.getText())
        newCard?.let{ registerCard(it) }
        Unit
    }

    private fun registerCard(card: Card) {
        viewModel.registerCard(card).observing(this) { result ->
            Timber.d("registerCard: $result")
            // Every result other than Loading clears the flag, so the dialog hides on Success,
            // Error and NetworkError alike.
            if (result is Result.Loading) {
                viewModel.isLoading.postValue(true)
            } else {
                viewModel.isLoading.postValue(false)
            }
            if (result is Result.Success) {
                // A Success without a token is treated as a failure and shows the message followed
                // by the code in brackets.
                result.data ?.let {
                    addCardChannel(it, channelId)
                } ?: run {
                    displayError(message = "${result.message} [${result.code}]")
                }
            }
            if (result is Result.Error) {
                val errorCode = result.code
                val errorCodeString = result.errorCodeString
                val errorMessage = result.message
                val errorThrowable = result.throwable
                Timber.e(errorMessage)
                when(errorCodeString) {
                    // Only the incorrect-number code maps to a localized text; any other code
                    // shows the raw message, for example "message [code]".
                    StripeErrorCode.INCORRECT_NUMBER -> {
                        displayError(title = getString(R.string.card_verification_failed), message = getString(R.string.stripe_error_incorrect_number))
                    }
                    else -> {
                        displayError(title = getString(R.string.card_verification_failed), message = "$errorMessage [$errorCodeString]")
                    }
                }
            }
            if (result is Result.NetworkError) {
                val networkErrorMessage = result.message
                val networkErrorThrowable = result.throwable
                // Retry calls registerCard again with the same card, which starts a new
                // observation; cancel finishes the host activity.
                displayNetworkErrorDialog(NetworkConnectionDialog.NetworkConnectionHandler(
                    onRetry = {
                        registerCard(card)
                    },
                    onCancel = {
                        activity?.finish()
                    }
                ))
            }
        }
    }

    private val onCvvHelpClicked = {
        displayInfoDialog(message = getString(R.string.cvv_help), positiveButtonLabel = getString(R.string.close))
        Unit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding: FragmentAddCardBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_card, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.onConfirmButtonClicked = onConfirmButtonClicked
        binding.fneCardNumber.setLifecycleOwner(this)
        binding.fneExpired.setLifecycleOwner(this)
        binding.fneCvv.setLifecycleOwner(this)
        binding.onCvvHelpClicked = onCvvHelpClicked
        this.binding = binding
        observeLoading()
        return binding.root
    }

    override fun onStop() {
        // Leaving the screen clears the entered card data and drops any loading dialog still on
        // screen.
        viewModel.resetCardField()
        if (loadingDialog.isVisible) loadingDialog.dismiss()
        super.onStop()
    }

    private fun observeLoading() {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.isLoading.observing(viewLifecycleOwner, { isLoading ->
            when(isLoading) {
                true -> {
                    if (!loadingDialog.isAdded) {
                        loadingDialog.show(parentFragmentManager, "LoadingDialog")
                    }
                }
                false -> {
                    // Dismisses only when the dialog is attached to a fragment manager.
                    if (loadingDialog.fragmentManager != null) loadingDialog.dismiss()
                }
            }
        })
    }

    private fun addCardChannel(token: String, channelId: Int?) {
        this@AddCardFragment.viewModel.addCardChannel(token, channelId).observing(this@AddCardFragment) { result ->
            if (result is Result.Loading) this.viewModel.isLoading.postValue(true) else this.viewModel.isLoading.postValue(false)
            if (result is Result.Success) {
                val successCode = result.code
                val successMessage = result.message
                val successData = result.data
                // On success it logs analytics, then clears the form, then notifies the caller, in
                // that order.
                analyticLogHandler.addCardSuccess(source)
                this.viewModel.resetCardField()
                onCardAdded.invoke()
            }
            if (result is Result.Error) {
                val errorCode = result.code
                val errorCodeString = result.errorCodeString
                val errorMessage = result.message
                val errorThrowable = result.throwable
                Timber.e(errorMessage)
                // orEmpty passes an empty string to the analytics call when the error has no
                // message.
                analyticLogHandler.addCardFailed(errorMessage.orEmpty(), source)
                displayError(title = getString(R.string.card_verification_failed), message = "$errorCodeString: $errorMessage")
            }
            if (result is Result.NetworkError) {
                val networkErrorMessage = result.message
                val networkErrorThrowable = result.throwable
                // A network failure here clears the form before offering a retry; retry reuses the
                // token and does not register the card again.
                this@AddCardFragment.viewModel.resetCardField()
                analyticLogHandler.addCardFailed("NetworkConnectionError", source)
                displayNetworkErrorDialog(NetworkConnectionDialog.NetworkConnectionHandler(
                    onRetry = {
                        addCardChannel(token, channelId)
                    },
                    onCancel = {
                        activity?.finish()
                    }
                ))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results that carry the scan extra are read; other results go straight to super.
        if (requestCode == REQUEST_CARD && data != null && data.hasExtra("io.card.payment.scanResult")) {
            val scanResult = data.getParcelableExtra<CreditCard>("io.card.payment.scanResult")
            scanResult?.let {
                binding?.fneCardNumber?.setText(it.cardNumber) // auto fill in card detail into card form
                viewModel.nameOnCard().postValue(it.cardholderName)
                binding?.fneCvv?.setText(it.cvv)
                // The month is padded to two digits and the year is appended, so month 3 and year
                // 2027 give "032027".
                binding?.fneExpired?.setText("${it.expiryMonth.toString().padStart(2, '0')}${it.expiryYear}")
            }
        }
        // Always called, whether or not the result was a card scan.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
