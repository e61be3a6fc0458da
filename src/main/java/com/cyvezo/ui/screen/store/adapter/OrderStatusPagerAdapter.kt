/*
 * Builds a ViewPager2 with one OrderListFragment page per order status code. Page position indexes
 * both companion arrays: position 0 gives status 1 and the to-pay title, and position 5 gives
 * status 6 and the return/refund title.
 */
package com.cyvezo.ui.screen.store.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cyvezo.R
import com.cyvezo.ui.screen.store.ui.OrderListFragment

class OrderStatusPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    companion object {
        // Order status codes, one page per status, matching the titles below
        val orderStatus             = arrayOf(1,
                                        2,
                                        3,
                                        4,
                                        5,
                                        6)
        val orderStatusTitle = arrayOf(R.string.order_status_to_pay,
                                            R.string.order_status_to_ship,
                                            R.string.order_status_to_receive,
                                            R.string.order_status_completed,
                                            R.string.order_status_cancelled,
                                            R.string.order_status_return_refund)
    }

    /**
     * The page count comes from the status array alone, so the title array must keep the same
     * length or a title lookup by position will fail.
     */
    override fun getItemCount(): Int {
        return orderStatus.size
    }

    override fun createFragment(position: Int): Fragment {
        return OrderListFragment(orderStatus = orderStatus[position])
    }

    /**
     * Returns the shared companion array itself, not a copy.
     */
    fun orderStatusTitle() = orderStatusTitle
}
