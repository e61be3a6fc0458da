/*
 * Fetches orders page by page and feeds them to its View. onCreate starts from the first page and
 * next advances the shared params by one page, and each then calls load. Every load toggles the
 * paging spinner, clears or shows the paging error, and flags when no more data follows.
 */
package com.cyvezo.ui.screen.main.profile.tracking

import com.cyvezo.data.usecase.order.GetOrdersUseCase
import com.cyvezo.services.rest.dto.order.OrderDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe
import ru.alexbykov.nopaginate.callback.PaginateView

class TrackingPresenter : AbsPresenter<TrackingPresenter.View>() {

    private val getOrdersUseCase = GetOrdersUseCase()
    /**
     * Set only in onCreate, so calling next before onCreate throws because this lateinit is still
     * unset.
     */
    private lateinit var params: GetOrdersUseCase.Params

    override fun onCreate(view: View) {
        super.onCreate(view)
        params = GetOrdersUseCase.Params.forFirstPage()
        load()
    }

    fun next() {
        params = params.next()
        load()
    }

    private fun load() {
        // With no attached view the whole load is skipped, because view ?: return exits before
        // anything subscribes. doFinally clears the spinner after success, error or disposal.
        add(getOrdersUseCase
            .execute(params)
            .doOnSubscribe { view?.showPaginateLoading(true) }
            .doFinally { view?.showPaginateLoading(false) }
            .subscribeWith(Subscribe.observer(this, view ?: return, { orders ->

                view?.showPaginateError(false)
                // fewer than a full page means there is nothing more to load
                view?.setPaginateNoMoreData(orders.size < 10)
                view?.setOrders(orders)

            }, {
                view?.showPaginateError(true)
            })))
    }

    fun logOrderStatusView(orderDTO: OrderDTO) {
        // Nothing is logged when either the status or the order code is missing.
        val status = orderDTO.orderStatus ?: return
        val orderCode = orderDTO.orderCode ?: return
        analytics.profileOrderStatusView(status, orderCode)
    }

    interface View : BaseView, PaginateView {

        fun setOrders(orders: List<OrderDTO>)
    }
}
