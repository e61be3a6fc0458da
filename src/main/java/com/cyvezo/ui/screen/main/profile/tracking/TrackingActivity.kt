/*
 * Shows a paged list of orders and opens order tracking for a tapped order. The presenter drives
 * the screen through the View callbacks. setOrders replaces the adapter list, and the paginate
 * callbacks switch NoPaginate's loading, error and no-more-items states. When the list reaches its
 * end, the load-more listener asks the presenter for the next page.
 */
package com.cyvezo.ui.screen.main.profile.tracking

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.order.OrderDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.main.drugs.tracking.OrderTrackingActivity
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.ext.start
import ru.alexbykov.nopaginate.paginate.NoPaginate

class TrackingActivity : AbsToolbarActivity<TrackingPresenter, TrackingPresenter.View>(),
    TrackingPresenter.View {

    private val trackingAdapter by lazy {
        TrackingAdapter().apply {
            // A tap first logs the status view through the presenter, then opens
            // OrderTrackingActivity for the same order.
            onTrackOrder = {
                presenter?.logOrderStatusView(it)
                OrderTrackingActivity.start(
                    context,
                    it
                )
            }
        }
    }
    /**
     * This is assigned in onCreate, so the paginate callbacks below depend on onCreate having run
     * first.
     */
    private lateinit var trackingPaging: NoPaginate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.track_orders)
        setDefaultToolbarNavigation()
        // run returns the NoPaginate built by paginate, after the layout manager and adapter are
        // set. That NoPaginate becomes trackingPaging.
        trackingPaging = findViewById<RecyclerView>(R.id.rvTracking).run {
            layoutManager = LinearLayoutManager(this@TrackingActivity)
            adapter = trackingAdapter
            paginate {
                it.setOnLoadMoreListener {
                    presenter?.next()
                }
            }
        }.apply {
            // Paging starts in the no-more-items state. The presenter switches it back through
            // setPaginateNoMoreData(false).
            setNoMoreItems(true)
        }
    }

    override fun setOrders(orders: List<OrderDTO>) {
        // The whole list is replaced on each call, so each call must carry every order that should
        // be shown, not only the newest page.
        trackingAdapter.list = orders
    }

    override fun showPaginateError(show: Boolean) {
        trackingPaging.showError(show)
    }

    override fun setPaginateNoMoreData(show: Boolean) {
        trackingPaging.setNoMoreItems(show)
    }

    override fun showPaginateLoading(show: Boolean) {
        trackingPaging.showLoading(show)
    }

    override fun provideToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun provideLayout(): Int? {
        return R.layout.activity_tracking
    }

    override fun providePresenter(): TrackingPresenter? {
        return TrackingPresenter()
    }

    override fun provideView(): TrackingActivity {
        return this
    }

    companion object {
        /**
         * The screen is opened with only the target class set, so it receives no extras and the
         * presenter loads everything.
         */
        fun start(context: Context) = context.start(navConfig {
            clazz = TrackingActivity::class.java
        })
    }
}
