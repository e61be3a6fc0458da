/*
 * Shows the payment channels that CheckOutViewModel reports, in a data-bound list. A tap on a
 * channel goes to the caller's callback. A top-up tap is logged for analytics and then opens
 * PaymentActivity. onCreateView inflates the layout, binds the adapter and view model, and then
 * observes the channel result. Each emitted Result sets the view model's loading flag and may show
 * an error message or a network dialog.
 */
package com.cyvezo.ui.screen.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.cyvezo.R
import com.cyvezo.databinding.FragmentPaymentChannelsListBinding
import com.cyvezo.ui.screen.payment.PaymentActivity
import com.cyvezo.ui.screen.store.adapter.AvailablePaymentChannelsAdapter
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.PaymentChannelDetail
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.ui.dialog.PaymentAnalyticLogHandler
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel

/**
 * source is passed only to the top-up analytics event.
 */
class PaymentChannelsListFragment(
    private val onPaymentChannelClicked: (PaymentChannelDetail) -> Unit,
    private val source: String,
    private val analyticLogHandler: PaymentAnalyticLogHandler,
) : BaseFragment() {

    private lateinit var binding: FragmentPaymentChannelsListBinding

    private val viewModel: CheckOutViewModel by viewModel()

    /**
     * The remaining balance falls back to -1.0 when the channel, its topUpMeta or its balance is
     * null, so a null channel logs -1.0.
     */
    private val adapter = AvailablePaymentChannelsAdapter(
        onPaymentChannelClicked = onPaymentChannelClicked,
        onTopUpClicked = { channels, channel ->
            val remainingBalance = channel?.topUpMeta?.remainingBalance?.toDouble() ?: -1.0
            analyticLogHandler.topUpRaksaCredit(remainingBalance, channels, source)
            context?.let {
                // PaymentActivity opens only while the fragment still has a context.
                PaymentActivity.start(it)
            }
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToParent is false because the fragment system adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_payment_channels_list, container, false)
        binding.apply {
            // Setting the lifecycle owner lets bound observable values in the layout refresh with
            // this fragment's lifecycle.
            lifecycleOwner = this@PaymentChannelsListFragment
            adapter = this@PaymentChannelsListFragment.adapter
            viewModel = this@PaymentChannelsListFragment.viewModel
        }

        observeAvailablePaymentChannels()

        return binding.root
    }

    private fun observeAvailablePaymentChannels() {
        viewModel.getAvailablePaymentChannels().observing(this) {
            // Every emission updates the loading flag: it is true for Loading and false for any
            // other result.
            when (it) {
                is Result.Loading -> viewModel.isLoading().postValue(true)
                !is Result.Loading -> viewModel.isLoading().postValue(false)
            }
            when (it) {
                is Result.Error -> {
                    it.apply {
                        // A null or empty message falls back to the generic string, and the code
                        // is appended, so message "Timeout" with code 408 shows "Timeout [408]".
                        displayError(
                            message = ("${if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message} [$code]")
                        )
                    }
                }
                is Result.NetworkError -> {
                    it.apply {
                        // Retry runs this observation method again, and cancel finishes the host
                        // activity.
                        displayNetworkErrorDialog(
                            NetworkConnectionDialog.NetworkConnectionHandler(
                                onRetry = { observeAvailablePaymentChannels() },
                                onCancel = { activity?.finish() }
                            )
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

}
