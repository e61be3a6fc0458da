/*
 * Hosts a checkout flow built from fragments in one container. On creation it inflates the layout,
 * adds the checkout fragment once under a fixed tag, and posts the intent's order products to the
 * shared view model as a single store. Fragments move between pages by calling the navigator
 * lambda with a page key and an optional parameter. That call either pushes a success or
 * pharmacist fragment onto the back stack, pops a fragment, or finishes the activity with a
 * result. Back presses check the back stack so that the success page ends the activity instead of
 * returning to checkout.
 */
package com.cyvezo.ui.screen.store.ui

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.cyvezo.R
import com.cyvezo.databinding.ActivityCheckoutBinding
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.drugs.checkout.pharmacist.PharmacistChatFragment
import com.cyvezo.ui.screen.store.base.BaseActivity
import com.cyvezo.ui.screen.store.model.CheckOutSummary
import com.cyvezo.ui.screen.store.model.CheckoutStore
import com.cyvezo.ui.screen.store.model.OrderProduct
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckOutActivity : BaseActivity() {

    companion object {

        const val PAGE_DELIVERY_STATUS_TRACKING = "deliveryStatusTrackingFragment"
        const val PAGE_PHARMACIST_CHAT          = "pharmacistChatFragment"
        const val POP_BACK_STACK                = "popBackStack"
        const val LEAVE_TO_MAIN                 = "leaveToMain"
        const val LEAVE_TO_CART                 = "leaveToCart"
        const val EXTRA_SRC                     = "extra-src"
        const val EXTRA_CART                    = "extra_cart"
        const val EXTRA_ORDER_PRODUCT           = "extra_order_product"
        const val EXTRA_ORDER_CODE              = "extra_order_code"
        const val EXTRA_SESSION_TOKEN           = "extra_session_token"
        const val SRC_FREE_CHAT                 = "src-free-chat"

    }

    /**
     * Arguments for navigator calls. Each page safe-casts to the subtype it expects, so a null or
     * mismatched parameter makes the call do nothing.
     */
    sealed class NavigationParam {

        data class Order(
                val orderCode: String?,
                val summaryData: CheckOutSummary?,
                val productIds: String?
        ) : NavigationParam()

        data class PharmacistData(
                val order: Order,
                val sessionToken: String?
        ) : NavigationParam()

    }

    private var binding: ActivityCheckoutBinding? = null
    private val viewModel: CheckOutViewModel by viewModel()

    /**
     * Passed into PharmacistChatFragment so the chat page can navigate, for example popping back,
     * through the same handler.
     */
    val navigator: (String, NavigationParam?) -> Unit = { page, param ->
        navigateTo(
                page = page,
                param = param
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDataBinding()
    }

    private fun retrieveOrderData(intent: Intent?) {
        intent ?: return
        val orderProducts = intent.getParcelableArrayListExtra<OrderProduct>(EXTRA_ORDER_PRODUCT) ?: arrayListOf()
        // Runs on every creation, including recreation, so the view model's order items are posted
        // again. A missing extra yields one store with an empty product list.
        viewModel.orderItems().postValue(forCheckOut(orderProducts))
    }

    private fun setupDataBinding() {
        // Inside apply, the unqualified calls and intent resolve to the activity, so the fragment
        // is added and data posted right after the content view exists.
        binding = DataBindingUtil.setContentView<ActivityCheckoutBinding>(this, R.layout.activity_checkout).apply {
            lifecycleOwner = this@CheckOutActivity
            addCheckOutFragment()
            retrieveOrderData(intent)
        }
    }

    private fun addCheckOutFragment() {
        // After recreation the fragment manager restores the earlier fragment, and this tag check
        // stops a second copy from being stacked on top of it.
        if (supportFragmentManager.findFragmentByTag("checkoutFragment") != null) return
        val checkoutFragment = CheckOutFragment.instance(
                intent.getStringExtra(EXTRA_SRC),
                intent.getStringExtra(EXTRA_ORDER_CODE),
                intent.getStringExtra(EXTRA_SESSION_TOKEN),
        )
        supportFragmentManager.beginTransaction()
                .add(R.id.contentContainer, checkoutFragment, "checkoutFragment")
                .commit()
    }

    private fun navigateTo(page: String, param: NavigationParam?) {
        when(page) {
            // The checkout fragment is never added to the back stack, so a count of zero means
            // checkout is the only page left and the activity closes.
            POP_BACK_STACK -> if(supportFragmentManager.backStackEntryCount <= 0) {
                viewModel.clearSelectData()
                finish()
            } else {
                supportFragmentManager.popBackStack()
            }
            // The back stack entry is named with the page key, and onBackPressed compares against
            // that name.
            PAGE_DELIVERY_STATUS_TRACKING -> (param as? NavigationParam.Order)?.let {
                supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.contentContainer, SuccessOrderFragment.instance(it.orderCode), PAGE_DELIVERY_STATUS_TRACKING)
                        .addToBackStack(PAGE_DELIVERY_STATUS_TRACKING)
                        .commit()
            }
            LEAVE_TO_MAIN -> {
                setResult(RESULT_OK)
                viewModel.clearSelectData()
                finish()
            }
            // finish only marks this activity as finishing, so this can still start the cart
            // screen afterwards.
            LEAVE_TO_CART -> {
                setResult(RESULT_CANCELED)
                viewModel.clearSelectData()
                finish()
                CartActivity.start(this)
            }
            PAGE_PHARMACIST_CHAT -> (param as? NavigationParam.PharmacistData)?.let {
                supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.contentContainer, PharmacistChatFragment(
                                navigator,
                                it.order,
                                it.sessionToken,
                                intent.getParcelableArrayListExtra(EXTRA_CART) ?: arrayListOf()
                        ), PAGE_PHARMACIST_CHAT)
                        .addToBackStack(PAGE_PHARMACIST_CHAT)
                        .commit()
            }

        }
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // When the success page is on top, back ends the activity with RESULT_OK instead of
            // popping. For example, a stack of pharmacistChatFragment then
            // deliveryStatusTrackingFragment finishes the activity.
            if (supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name == PAGE_DELIVERY_STATUS_TRACKING) {
                setResult(RESULT_OK)
                finish()
            } else {
                if (supportFragmentManager.backStackEntryCount <= 0) {
                    viewModel.clearSelectData()
                    finish()
                } else {
                    supportFragmentManager.popBackStack()
                }

            }
        } else {
            // With nothing stacked, selection data is cleared before the default back handling
            // runs.
            viewModel.clearSelectData()
            super.onBackPressed()
        }
    }

    /**
     * Puts all products under one store with id "0" and the default store name, since the checkout
     * list expects them grouped by store.
     */
    private fun forCheckOut(orderProducts: ArrayList<OrderProduct>) = arrayListOf(
            CheckoutStore(
                    "0",
                    "",
                    getString(R.string.default_store),
                    orderProducts,
                    null
            )
    )

}
