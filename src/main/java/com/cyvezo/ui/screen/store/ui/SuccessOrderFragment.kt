/*
 * Shows the order-success screen for the order code passed in arguments: it inflates a
 * data-binding layout and binds it to SuccessOrderViewModel and a SuccessOrderHandler. It then
 * sets up a three-step delivery progress view and fetches the order's address. Each Result emitted
 * for that address drives the shared isLoading LiveData, which in turn shows or dismisses a single
 * reusable LoadingDialog. Errors show a message, and network failures open a dialog that can retry
 * the fetch or finish the host activity.
 */
package com.cyvezo.ui.screen.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.databinding.FragmentSuccessOrderBinding
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.viewmodel.SuccessOrderViewModel
import com.cyvezo.ui.view.StepProgressView
import com.cyvezo.util.LinkOutUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuccessOrderFragment : BaseFragment() {

    companion object {

        private const val EXTRA_ORDER_CODE: String = "EXTRA_ORDER_CODE"

        /**
         * Stores the order code only when it is non-null, so a null code leaves the bundle without
         * the key and orderCode later resolves to null.
         */
        fun instance(orderCode: String?): SuccessOrderFragment {
            return SuccessOrderFragment().apply {
                arguments = Bundle().apply {
                    orderCode?.let { putString(EXTRA_ORDER_CODE, it) }
                }
            }
        }

        private const val LINE_SUPPORT_LINK = "line://ti/p/~@examplesupport"

    }

    private var binding: FragmentSuccessOrderBinding? = null

    /**
     * Resolved on first access and cached; yields null when there are no arguments or the key was
     * never put.
     */
    private val orderCode by lazy {
        arguments.let {
            if (it?.containsKey(EXTRA_ORDER_CODE) == true) {
                it.getString(EXTRA_ORDER_CODE)
            } else {
                null
            }
        }
    }
    private val viewModel: SuccessOrderViewModel by viewModel()
    /**
     * One dialog instance per fragment, reused for every loading cycle.
     */
    private val loadingDialog: LoadingDialog = LoadingDialog.newInstance()

    /**
     * Hands the current context, which may be null, and the support link constant to
     * LinkOutUtils.openLine.
     */
    private val onContactSupportClick: () -> Unit = {
        context.let { LinkOutUtils.openLine(context = it, supportLink = LINE_SUPPORT_LINK) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View? {
        DataBindingUtil.inflate<FragmentSuccessOrderBinding>(
            inflater, R.layout.fragment_success_order, container, false
        )
            .apply {
                lifecycleOwner = this@SuccessOrderFragment
                viewModel = this@SuccessOrderFragment.viewModel
                // Casts the host to CheckOutActivity, so hosting this fragment in any other
                // activity throws ClassCastException here.
                handler = SuccessOrderHandler(
                    navigation = (requireActivity() as CheckOutActivity).navigator,
                    onContactSupportClick = onContactSupportClick
                )
                this@SuccessOrderFragment.binding = this

                // The loading observer is registered before the address request starts.
                observeLoading()
                setupView(this)
                observeAddress()
            }
        return binding?.root
    }

    private fun observeAddress() {
        // Every Result updates isLoading, so the dialog stays up only while the state is Loading.
        // An Error with an empty or null message and code 500 shows the something_went_wrong text
        // followed by " [500]". Other states need no further handling.
        viewModel.getAddress(orderCode)
            .observing(lifecycleOwner = this@SuccessOrderFragment) {
                viewModel.isLoading.postValue(it is Result.Loading)
                when (it) {
                    is Result.Error -> {
                        displayError(
                            message = "${if (it.message.isNullOrEmpty())
                                getString(R.string.something_went_wrong) else it.message} [${it.code}]"
                        )
                    }
                    is Result.NetworkError -> {
                        // Retry calls observeAddress again to re-request the address, and cancel
                        // finishes the host activity.
                        displayNetworkErrorDialog(
                            networkConnectionHandler = NetworkConnectionDialog.NetworkConnectionHandler(
                                onRetry = { observeAddress() },
                                onCancel = {
                                    activity?.finish()
                                }
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
    }

    private fun observeLoading() {
        viewModel.isLoading.observing(lifecycleOwner = this@SuccessOrderFragment) { isLoading ->
            if (isLoading) {
                // The isAdded check keeps repeated true values from showing the dialog twice.
                if (!loadingDialog.isAdded) {
                    loadingDialog.show(parentFragmentManager, "LoadingDialog")
                }
            } else if (loadingDialog.fragmentManager != null) {
                // The dialog is dismissed only when it is attached to a fragment manager, so a
                // false value arriving before any show does nothing.
                loadingDialog.dismiss()
            }
        }
    }

    private fun setupView(binding: FragmentSuccessOrderBinding) {
        binding.spvDeliveryStatus.mode = StepProgressView.Mode.TRACKING
        binding.spvDeliveryStatus.setSteps(arrayOf(
            StepProgressView.Step(label = getString(R.string.pharmacist_picking_order)),
            StepProgressView.Step(label = getString(R.string.delivering_your_order)),
            StepProgressView.Step(label = getString(R.string.order_delivered))
        ))
        // Uses tracking mode with three labelled steps and sets the current step to 1.
        binding.spvDeliveryStatus.setStep(step = 1)
    }

    /**
     * Bound into the layout as its click handler. Back asks the activity navigator for
     * "leaveToMain" with no parameter, and contact delegates to the lambda supplied by the
     * fragment.
     */
    class SuccessOrderHandler(
        private val navigation: (menu: String, onCompleted: CheckOutActivity.NavigationParam?) -> Unit,
        private val onContactSupportClick: () -> Unit
    ) {
        fun onBackClicked() {
            navigation("leaveToMain", null)
        }

        fun onContactClick() {
            onContactSupportClick()
        }
    }

}
