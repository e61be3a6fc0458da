/*
 * Drives load-more paging for a RecyclerView placed inside a NestedScrollView, taking the scroll
 * position from the outer scroller. bind stores both views, builds a NoPaginate with the paginate
 * extension, and installs one scroll listener on the NestedScrollView. Callers then report state
 * through showLoading and setNoMoreItems. Each of these updates a flag that is checked before
 * onLoadMore fires, and also forwards the state to NoPaginate. unbind releases the NoPaginate and
 * drops both view references.
 */
package com.cyvezo.util.paginate

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.util.ext.paginate
import ru.alexbykov.nopaginate.paginate.NoPaginate
import ru.alexbykov.nopaginate.paginate.NoPaginateBuilder

/**
 * Send onLoadMore when it hits a bottom of NestedScrollView and RecyclerView.
 *
 * Since NestedScrollView is used as main scroller, the scroll position is taken from it instead of the RecyclerView.
 */
class NestedPaginate {

    private var recyclerView: RecyclerView? = null
    private var nestedScrollView: NestedScrollView? = null
    private var listener: NestedScrollView.OnScrollChangeListener? = null
    /**
     * Starts true, so onLoadMore never fires until setNoMoreItems(false) has been called.
     */
    private var hasNoMoreData = true
    private var isLoading = false
    private var onLoadMore: (() -> Unit)? = null

    private var paginate: NoPaginate? = null

    private fun getLayoutManager(): LinearLayoutManager? {
        return this.recyclerView?.layoutManager as? LinearLayoutManager
    }

    private fun setLoading(value: Boolean) {
        isLoading = value
        paginate?.showLoading(isLoading)
    }

    private fun setHasNoMoreData(value: Boolean) {
        hasNoMoreData = value
        paginate?.setNoMoreItems(hasNoMoreData)
    }

    fun bind(
        recyclerView: RecyclerView,
        nestedScrollView: NestedScrollView,
        listener: NestedScrollView.OnScrollChangeListener? = null,
        block: ((NoPaginateBuilder) -> Unit)? = null,
        onLoadMore: (() -> Unit)? = null
    ): NestedPaginate {
        this.recyclerView = recyclerView
        this.nestedScrollView = nestedScrollView
        this.listener = listener
        this.paginate = recyclerView.paginate(block)
        this.onLoadMore = onLoadMore
        attach()
        return this
    }

    /**
     * Replaces any earlier listener on the scroll view. The caller's listener is invoked first, so
     * it still sees every change.
     */
    private fun attach() = nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldX, oldY ->
        listener?.onScrollChange(v, scrollX, scrollY, oldX, oldY)

        if (v?.getChildAt(v.childCount - 1) != null) {
            // The last child's height minus the viewport height is the maximum scroll. For
            // example, content 3000 and viewport 1000 give 2000, so scrollY 2000 while moving down
            // qualifies. Scrolling up at the bottom does not, because scrollY > oldY fails.
            if (scrollY >= v!!.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldY) {
                getLayoutManager()?.run {
                    val visibleItemCount = childCount
                    val totalItemCount = itemCount
                    val pastVisibleItems = findFirstVisibleItemPosition()

                    // Fires when the first visible position plus the number of laid-out children
                    // reaches the item count. For example, position 5 plus 15 children gives 20,
                    // which is at least 20 items.
                    if (isLoadData() && visibleItemCount + pastVisibleItems >= totalItemCount) {
                        onLoadMore?.invoke()
                    }
                }
            }
        }
    })

    /**
     * Nothing in this class sets isLoading itself, so callers must call showLoading(true) to stop
     * repeated onLoadMore calls while the user keeps scrolling.
     */
    private fun isLoadData() = !hasNoMoreData && !isLoading

    fun showLoading(show: Boolean) {
        setLoading(show)
    }

    fun setNoMoreItems(isNoMoreItems: Boolean) {
        setHasNoMoreData(isNoMoreItems)
    }


    fun showError(isShowError: Boolean) {
        paginate?.showError(isShowError)
    }

    /**
     * After this, getLayoutManager returns null, so the listener still installed on the scroll
     * view can no longer reach onLoadMore.
     */
    fun unbind() {
        paginate?.unbind()
        nestedScrollView = null
        recyclerView = null
    }
}
