/*
 * Feeds the first checkout store's items into the product adapter; the list must not be empty,
 * because items[0] throws IndexOutOfBoundsException otherwise.
 */
package com.cyvezo.ui.screen.store.ui

import com.cyvezo.ui.screen.store.adapter.CheckOutProductAdapter
import com.cyvezo.ui.screen.store.model.CheckoutStore

import java.util.ArrayList

class ItemsUpdateHandler constructor(
    private val itemAdapter: CheckOutProductAdapter
) : (ArrayList<CheckoutStore>) -> Unit{
    override fun invoke(items: ArrayList<CheckoutStore>) {
        itemAdapter.setData(items[0].items)
    }
}
