/*
 * Shows one page of orders for a single status number, fed as paged data from an order view model
 * shared with the host activity. Each order's action button leads to a next step chosen by that
 * order's own status. The page's status is read from the arguments in setupView during
 * onCreateView, so the arguments must be set before the view is built. Repurchase goes through
 * addItemsToCart, whose result stream sets the shared isLoading flag, and observeLoading turns
 * that flag into showing or dismissing one loading dialog.
 */
package com.cyvezo.ui.screen.store.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.databinding.FragmentOrderListBinding
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.screen.main.profile.support.SupportActivity
import com.cyvezo.ui.screen.store.adapter.OrdersListAdapter
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.dialog.LoadingDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.viewmodel.OrderViewModel
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OrderListFragment() : BaseFragment() {

    /**
     * The status is kept in the arguments, so a page the system re-creates shows the same orders.
     */
    constructor(orderStatus: Int) : this() {
        arguments = Bundle().apply { putInt(EXTRA_ORDER_STATUS, orderStatus) }
    }

    /**
     * The getter reads the arguments on every access, and requireArguments throws if there are
     * none. A page therefore needs the Int constructor, or a caller that sets the same key.
     */
    private val orderStatus get() = requireArguments().getInt(EXTRA_ORDER_STATUS)

    companion object {
        private const val EXTRA_ORDER_STATUS = "extra_order_status"
    }

    /**
     * sharedViewModel scopes the view model to the host activity, so every page in that activity
     * shares one instance and one isLoading flag.
     */
    private val viewModel by sharedViewModel<OrderViewModel>()
    private var binding: FragmentOrderListBinding? = null

    /**
     * There is one dialog instance per fragment, and observeLoading checks isAdded so repeated
     * true values don't show it twice.
     */
    private val loadingDialog = LoadingDialog.newInstance()

    /**
     * The branch comes from the order's status, not the page's. Status 1 starts checkout, 2 and 3
     * open support, and 4 to 6 either open main with 1 for prescription orders or put the items
     * back in the cart. Any other status opens support.
     */
    private val onOrderActionClick: (OrderItem) -> Unit = { orderItem ->
        val context = context
        when (orderItem.orderStatus) {
            1 -> {
                viewModel.logPayNow(orderItem)
                activity?.let { activity ->
                    val intent = Intent(getContext(), CheckOutActivity::class.java)
                    // Put as a Parcelable list, the form CheckOutActivity reads.
                    intent.putParcelableArrayListExtra("extra_order_product", orderItem.orderedItems)
                    intent.putExtra("extra-src", "")
                    intent.putExtra("extra_order_code", orderItem.orderCode)
                    intent.putExtra("extra_session_token", orderItem.sessionToken)
                    // The request goes through the activity, so the result for code 700 arrives at
                    // the activity's onActivityResult, not this fragment's.
                    activity.startActivityForResult(intent, 700)
                }
            }
            2 -> {
                viewModel.logContactSeller(orderItem)
                context?.let { context ->
                    SupportActivity.start(context)
                }
            }
            3 -> {
                viewModel.logContactSeller(orderItem)
                context?.let { context ->
                    SupportActivity.start(context)
                }
            }
            4 -> {
                // Prescription orders are not put back in the cart and are not logged as a
                // repurchase.
                if (orderItem.isPrescriptionOrder) {
                    context?.let { context ->
                        MainActivity.startTop(context, 1)
                    }
                } else {
                    viewModel.logRepurchase(orderItem)
                    addItemsToCart(orderItem)
                }
            }
            5 -> {
                if (orderItem.isPrescriptionOrder) {
                    context?.let { context ->
                        MainActivity.startTop(context, 1)
                    }
                } else {
                    viewModel.logRepurchase(orderItem)
                    addItemsToCart(orderItem)
                }
            }
            6 -> {
                if (orderItem.isPrescriptionOrder) {
                    context?.let { context ->
                        MainActivity.startTop(context, 1)
                    }
                } else {
                    viewModel.logRepurchase(orderItem)
                    addItemsToCart(orderItem)
                }
            }
            else -> {
                context?.let { context ->
                    SupportActivity.start(context)
                }
            }
        }
    }

    /**
     * The tap is logged before the context check, so it is recorded even when navigation is
     * skipped.
     */
    private val onProductClick: (Int) -> Unit = { skuId ->
        viewModel.logProductClick(skuId)
        context?.let { DrugDetailsActivity.start(it, skuId, false) }
    }

    /**
     * Both lambdas touch viewModel and context only when a click runs, which is after the view
     * exists.
     */
    private val ordersListAdapter = OrdersListAdapter(onOrderActionClick, onProductClick)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return setupDataBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLoading()
    }

    /**
     * Each call starts a new observation through observing with this fragment. Loading sets
     * isLoading to true and every other result sets it to false, so the dialog closes on success,
     * error or network error. Success offers a button that opens the cart. Error shows the
     * message, or a fallback string, with the code appended: "Out of stock" with code 409 becomes
     * "Out of stock [409]". A network error offers retry, which calls this method again, or
     * cancel, which finishes the host activity.
     */
    fun addItemsToCart(orderItem: OrderItem) {
        viewModel.addItemsToCart(orderItem.orderedItems).observing(this) { result ->
            val loading = result is Result.Loading
            if(loading) {
                viewModel.isLoading.postValue(true)
            }

            if (!loading) {
                viewModel.isLoading.postValue(false)
            }

            if (result is Result.Success) {
                val code = result.code
                val message = result.message
                val data = result.data
                displayInfoDialog(
                    title = getString(R.string.order_buy_again_title),
                    message = getString(R.string.order_buy_again_message),
                    positiveButtonLabel = getString(R.string.order_buy_again_button),
                    onPositiveButtonClicked = {
                        context?.let { context ->
                            viewModel.logRepurchaseGoToCart(orderItem)
                            CartActivity.start(context)
                        }
                    }
                )
            }
            if (result is Result.Error) {
                val code = result.code
                val errorCodeString = result.errorCodeString
                val message = result.message
                val throwable = result.throwable

                displayError(
                    message = (if (message.isNullOrEmpty())
                        getString(R.string.something_went_wrong)
                    else
                        message) + " [$code]"
                )
            }
            if (result is Result.NetworkError) {
                val message = result.message
                val throwable = result.throwable

                displayNetworkErrorDialog(
                    NetworkConnectionDialog.NetworkConnectionHandler(
                        onRetry = { addItemsToCart(orderItem) },
                        onCancel = {
                            activity?.finish()
                        }
                    )
                )
            }
        }

    }

    /**
     * The dialog is shown on the parent fragment manager. It is dismissed only once it has a
     * fragment manager, so a false value before any show does nothing.
     */
    private fun observeLoading() {
        viewModel.isLoading.observing(this) { loading ->
            if(loading) {
                if(!loadingDialog.isAdded) loadingDialog.show(this@OrderListFragment.parentFragmentManager, "LoadingDialog")
            } else if(loadingDialog.fragmentManager != null) {
                loadingDialog.dismiss()
            }
        }
    }


    /**
     * attachToParent is false because the fragment manager attaches the returned root itself. The
     * lifecycleOwner lets LiveData bound in the layout update.
     */
    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val fragmentOrderListBinding: FragmentOrderListBinding = DataBindingUtil.inflate<FragmentOrderListBinding>(
            inflater,
            R.layout.fragment_order_list,
            container,
            false
        ).apply {
            lifecycleOwner = this@OrderListFragment
            adapter = ordersListAdapter
            binding = this
        }

        setupView(fragmentOrderListBinding)
        return fragmentOrderListBinding.root
    }

    /**
     * Using viewLifecycleOwner removes the observer when the view is destroyed, so a re-created
     * view doesn't stack a second one. submitData hands each PagingData to the adapter, tied to
     * the fragment's lifecycle.
     */
    private fun setupView(binding: FragmentOrderListBinding) {
        viewModel.getOrdersByOrderStatus(orderStatus).observe(viewLifecycleOwner) { orders ->
            ordersListAdapter.submitData(lifecycle, orders)
        }
    }
}
