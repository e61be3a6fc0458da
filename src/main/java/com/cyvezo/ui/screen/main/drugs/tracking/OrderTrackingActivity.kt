/*
 * Shows the delivery status tracking screen for one order, passed in as a parcelable intent extra.
 * Callers open it through start(), which stores the order under EXTRA_ORDER. The fragment node's
 * instance lambda reads the order back with order() and builds DeliveryStatusTrackingFragment from
 * it. The activity has no presenter or view of its own, and it sets the same toolbar title in
 * onCreate and again once the fragment is added.
 */
package com.cyvezo.ui.screen.main.drugs.tracking

import android.content.Context
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.cyvezo.R
import com.cyvezo.services.rest.dto.order.OrderDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.main.drugs.checkout.status.DeliveryStatusTrackingFragment
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.start
import com.cyvezo.util.mvp.BaseView

class OrderTrackingActivity : AbsToolbarActivity<Nothing, BaseView>() {

    override fun provideToolbar() = findViewById<Toolbar>(R.id.toolbar)

    override fun provideLayout(): Int? = R.layout.activity_order_tracking

    override fun provideContainerId() = R.id.container

    override fun provideFragmentNode() = node {
        instance = {
            (this@OrderTrackingActivity.order() ?: throw IllegalArgumentException("tracking number must be set")).let {
                DeliveryStatusTrackingFragment.instance(it)
            }
        }
        replace = true
        addToBackStack = true
        onFragmentAdded = { setToolbarTitle(R.string.delivery_status_tracking) }
    }

    override fun providePresenter() = null

    override fun provideView() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.delivery_status_tracking)
        setDefaultToolbarNavigation()
    }

    companion object {

        private const val EXTRA_ORDER = "extra-order"

        /**
         * Reads the extra under the same key that start() writes, and returns null if the intent
         * or the extra is absent.
         */
        fun OrderTrackingActivity.order(): OrderDTO? = intent?.getParcelableExtra(EXTRA_ORDER)

        /**
         * Builds the intent from the nav config, puts the order under EXTRA_ORDER, then starts it
         * with the given context.
         */
        fun start(context: Context, order: OrderDTO) {
            context.create(navConfig { clazz = OrderTrackingActivity::class.java })
                .putExtra(EXTRA_ORDER, order)
                .start(context)
        }
    }
}
