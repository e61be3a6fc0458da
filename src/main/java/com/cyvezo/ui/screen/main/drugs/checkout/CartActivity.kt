/*
 * Runs the checkout flow as a tree of fragment navigation nodes: cart leads to shipping, shipping
 * to payment, and payment to delivery tracking, with each node setting the toolbar title once its
 * fragment is added. From shipping, fragment tags select alternative subflows for shipping
 * address, recipient info or manual address entry. Alongside the navigation, the activity shows
 * the cart total from the shared view model. It also reports location permission results to
 * analytics and closes itself when a new checkout it launched returns RESULT_OK.
 */
package com.cyvezo.ui.screen.main.drugs.checkout

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.ui.base.activity.AbsBackPressedActivity
import com.cyvezo.ui.screen.main.drugs.checkout.cart.CartFragment
import com.cyvezo.ui.screen.main.drugs.checkout.payment.PaymentFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.ShippingFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.address.ShippingAddressFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.AddressChooserFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual.ManualAddressFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.recipient.RecipientInfoFragment
import com.cyvezo.ui.screen.main.drugs.checkout.shipping.recipient.country.RecipientCountryFragment
import com.cyvezo.ui.screen.main.drugs.checkout.status.DeliveryStatusTrackingFragment
import com.cyvezo.util.ext.FragmentNavNode
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.toNoDecimalString
import com.cyvezo.viewmodel.CartViewModel
import com.cyvezo.util.mvp.BaseView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Presenter and view are both typed Nothing, so the provider overrides below can only return null.
 */
class CartActivity : AbsBackPressedActivity<Nothing, BaseView>() {

    /**
     * Resolved lazily through Koin's viewModel delegate, so the first access in onCreate creates
     * or fetches the instance for this activity.
     */
    private val model by viewModel<CartViewModel>()

    override fun providePresenter(): Nothing? = null

    override fun provideView(): Nothing? = null

    override fun provideContainerId(): Int = R.id.cartContainer

    override fun provideToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun provideLayout(): Int = R.layout.activity_cart

    /**
     * Each node names a default successor in nextNode. Nodes can also hold successors keyed by
     * fragment tag in nextNodesMap, and the payment node holds a second successor in
     * alterNextNode.
     */
    override fun provideFragmentNode(): FragmentNavNode = node {
        // EXTRA_SRC is read inside the lambda when the fragment is built, so it is null whenever
        // the launching intent carries no such extra.
        instance = { CartFragment.instance(intent.getStringExtra(EXTRA_SRC)) }
        replace = true
        addToBackStack = true
        onFragmentAdded = { setToolbarTitle(R.string.cart) }
        nextNode = node {
            instance = { ShippingFragment.instance() }
            replace = true
            addToBackStack = true
            onFragmentAdded = { setToolbarTitle(R.string.shipping) }
            nextNode = node {
                instance = { PaymentFragment.instance(intent.getStringExtra(EXTRA_SRC)) }
                replace = true
                addToBackStack = true
                onFragmentAdded = { setToolbarTitle(R.string.payment) }
                alterNextNode = node {
                    instance = { DeliveryStatusTrackingFragment.instance() }
                    replace = true
                    addToBackStack = true
                    // The tracking node is the only node in the tree that sets clearBackStack.
                    clearBackStack = true
                    onFragmentAdded = { setToolbarTitle(R.string.delivery_status_tracking) }
                }
            }
            // ManualAddressFragment is reachable both directly by its own tag and after
            // ShippingAddressFragment. In both cases it is followed by AddressChooserFragment with
            // an empty title.
            nextNodesMap = mapOf(
                    ShippingAddressFragment.tag() to node {
                        instance = { ShippingAddressFragment.instance() }
                        replace = true
                        addToBackStack = true
                        onFragmentAdded = { setToolbarTitle(R.string.shipping_address) }
                        nextNode = node {
                            instance = { ManualAddressFragment.instance() }
                            replace = true
                            addToBackStack = true
                            onFragmentAdded = { setToolbarTitle(R.string.shipping_address) }
                            nextNode = node {
                                instance = { AddressChooserFragment.instance() }
                                replace = true
                                addToBackStack = true
                                // An empty string blanks the toolbar title instead of leaving the
                                // previous screen's title in place.
                                onFragmentAdded = { setToolbarTitle("") }
                            }
                        }
                    },
                    RecipientInfoFragment.tag() to node {
                        instance = { RecipientInfoFragment.instance() }
                        replace = true
                        addToBackStack = true
                        onFragmentAdded = { setToolbarTitle("") }
                        nextNode = node {
                            instance = { RecipientCountryFragment.instance() }
                            replace = true
                            addToBackStack = true
                            onFragmentAdded = { setToolbarTitle("") }
                        }
                    },
                    ManualAddressFragment.tag() to node {
                        instance = { ManualAddressFragment.instance() }
                        replace = true
                        addToBackStack = true
                        onFragmentAdded = { setToolbarTitle(R.string.shipping_address) }
                        nextNode = node {
                            instance = { AddressChooserFragment.instance() }
                            replace = true
                            addToBackStack = true
                            onFragmentAdded = { setToolbarTitle("") }
                        }
                    }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the activity as lifecycle owner; null amounts are skipped, so the last
        // shown total stays on screen. A non-null amount is formatted without decimals and
        // inserted into the bath_s string.
        model.totalCartAmount.observe(this) {
            it?.let {
                findViewById<TextView>(R.id.tvTotalAmount).text = getString(R.string.bath_s, it.toNoDecimalString())
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both arrays are indexed with the same index, so results are logged only when their sizes
        // match. A request that returns empty arrays passes this check and logs nothing.
        if (permissions.size == grantResults.size) {
            grantResults.indices.forEach {
                logPermissionRequestResult(permissions[it], grantResults[it] == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    private fun logPermissionRequestResult(permission: String, isGranted: Boolean) {
        // The analytics manager is fetched from the App singleton on every call rather than kept
        // in a field.
        val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()
        when {
            // Only fine location is reported; every other permission falls into the empty else
            // branch.
            permission == Manifest.permission.ACCESS_FINE_LOCATION -> {
                if (isGranted) analytics.locationAllowed() else analytics.locationForbidden()
            }
            else -> {
                // Nothing
            }
        }
    }

    /**
     * Any other request code, or a failed or cancelled checkout, is passed to the superclass
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Close the cart once a new checkout has completed successfully
        if (requestCode == NEW_CHECKOUT) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * A caller must use this request code when it starts the new checkout for its result, or a
         * successful return will not close this screen.
         */
        const val NEW_CHECKOUT = 600
        const val EXTRA_SRC = "extra-src"
        const val SRC_FREE_CHAT = "src-free-chat"

        /**
         * The navConfig here sets only the target class, so the EXTRA_SRC reads in the node tree
         * see null when launched this way.
         */
        fun start(context: Context) {
            context.start(navConfig {
                clazz = CartActivity::class.java
            })
        }
    }
}
