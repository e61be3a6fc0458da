/*
 * Shows an order list as swipeable pages, one per order status, with a matching tab bar and a back
 * action that closes the hosting activity. onCreateView inflates the data-bound layout, then
 * setupView wires the pager, the tab mediator and page-selection logging to the shared view model.
 * The adapter must be set and the mediator attached before a tab is selected, because tabs exist
 * only after attach.
 */
package com.cyvezo.ui.screen.store.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import com.cyvezo.R
import com.cyvezo.databinding.FragmentOrderBinding
import com.cyvezo.ui.screen.store.adapter.OrderStatusPagerAdapter
import com.cyvezo.ui.screen.store.base.BaseFragment
import com.cyvezo.ui.screen.store.viewmodel.OrderViewModel
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OrderFragment(
    private val initialOrderStatus: Int
) : BaseFragment() {

    /**
     * Used when the system re-creates the fragment. The first tab is then selected.
     */
    constructor() : this(0)

    /**
     * Scoped to the hosting activity, so other fragments in that activity get the same instance.
     */
    private val viewModel: OrderViewModel by sharedViewModel()

    /**
     * Set in setupDataBinding; the non-null assertions there rely on the assignment just before
     * them.
     */
    private var binding: FragmentOrderBinding? = null

    /**
     * Does nothing if the fragment is no longer attached, since activity is then null.
     */
    private val onBackButtonClick = { activity?.finish() }

    private var orderStatusPagerAdapter: OrderStatusPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = DataBindingUtil.inflate<FragmentOrderBinding>(
            inflater,
            R.layout.fragment_order,
            container,
            false
        ).apply {
            // Lets LiveData-backed bindings in the layout update with this fragment's lifecycle.
            lifecycleOwner = this@OrderFragment
            onBackButtonClick = this@OrderFragment.onBackButtonClick
        }
        setupView(binding!!)
        return binding!!.root
    }

    private fun setupView(binding: FragmentOrderBinding) {
        // Pages are child fragments tied to this fragment's lifecycle rather than the activity's.
        orderStatusPagerAdapter = OrderStatusPagerAdapter(childFragmentManager, lifecycle)
        binding.vpOrderStatus.adapter = orderStatusPagerAdapter
        binding.vpOrderStatus.offscreenPageLimit = 1
        binding.vpOrderStatus.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.logOrderListPageSelected(position = position)
                super.onPageSelected(position)
            }
        })
        // Creates one tab per adapter page, titled from the adapter's resource list, or empty if
        // none is found.
        TabLayoutMediator(
            binding.tabOrderStatus, binding.vpOrderStatus
        ) { tab, position ->
            tab.text = orderStatusPagerAdapter?.orderStatusTitle()?.get(position)?.let { getString(it) } ?: ""
        }.attach()
        // Map the initial order status to its tab position
        binding.tabOrderStatus.selectTab(
            binding.tabOrderStatus.getTabAt(
                when (initialOrderStatus) {
                    // Statuses 2 to 6 map to tabs 1 to 5, so status 4 selects tab 3; any other
                    // value selects the first tab.
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    5 -> 4
                    6 -> 5
                    else -> 0
                }
            )
        )
    }

}
