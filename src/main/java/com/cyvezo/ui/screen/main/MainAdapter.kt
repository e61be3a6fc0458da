/*
 * Serves a supplied fragment list to a ViewPager through FragmentPagerAdapter, reporting zero
 * pages until setItems is called.
 */
package com.cyvezo.ui.screen.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var items: ArrayList<Fragment>? = null

    fun setItems(items: ArrayList<Fragment>) {
        this.items = items
    }

    override fun getItem(position: Int): Fragment {
        val item: Fragment? = items?.get(position)
        // Only a null list gives a blank Fragment. An out-of-range index on a set list still
        // throws.
        return item ?: Fragment()
    }

    override fun getCount(): Int {
        items?.size?.let {
            return it
        } ?: return 0
    }
}
