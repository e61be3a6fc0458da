/*
 * Displays an OrderDTO's status, code, total, fees and ordered items in the view_order layout.
 * Assigning order redraws the header texts and passes the items to an OrderAdapter attached to the
 * inner RecyclerView. onTrackOrderClick binds the track-order button to whichever order is current
 * at the moment of the tap.
 */
package com.cyvezo.ui.view.complex.order

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.order.OrderDTO
import com.cyvezo.services.rest.dto.order.statusTitle
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.toNoDecimalString

class OrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var order: OrderDTO? = null
        set(value) {
            // Assigning an equal order skips the redraw. Assigning null stores it but leaves the
            // last rendered order on screen, because refreshView returns early.
            if (field == value) return
            field = value
            refreshView()
        }

    /**
     * The adapter is first accessed in init, so the RecyclerView has it before any order arrives.
     */
    private val orderAdapter by lazy { OrderAdapter() }

    init {
        inflate(context, R.layout.view_order, this)
        val rvOrderList = findViewById<RecyclerView>(R.id.rvOrderList)
        rvOrderList.layoutManager = LinearLayoutManager(context)
        rvOrderList.adapter = orderAdapter
    }

    private fun refreshView() {
        if (order == null) return

        findViewById<TextView>(R.id.tvOrderStatus).setText(order.statusTitle())
        findViewById<TextView>(R.id.tvOrderNumber).text = context.getString(R.string.order_no_s, order?.orderCode)
        // The total goes through toNoDecimalString, while both fees use plain toString, so a
        // missing fee shows as "0.0".
        findViewById<TextView>(R.id.tvOrderAmount).text = context.getString(R.string.bath_s, (order?.totalAmount ?: 0.00).toNoDecimalString())
        findViewById<TextView>(R.id.tvDeliveryFee).text = context.getString(R.string.bath_s,  (order?.deliveryFee ?: 0.0).toString())
        findViewById<TextView>(R.id.tvServiceFee).text = context.getString(R.string.bath_s,  (order?.serviceFee ?: 0.0).toString())

        // A missing item list clears the adapter by passing an empty list.
        orderAdapter.setList(order!!.orderedItems.orEmpty())
    }

    fun onTrackOrderClick(action: ((OrderDTO) -> Unit)?) {
        findViewById<TextView>(R.id.tvTrackOrder)
            .onClick {
                // The order is read at tap time, so later assignments are picked up. A null order
                // or a null action makes the tap do nothing.
                val order = order ?: return@onClick
                action?.invoke(order)
            }
    }
}
