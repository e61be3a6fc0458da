/*
 * Provides chainable enable and disable helpers for views, a refresh hook that reports the
 * refreshing state, pager snapping, dp-to-pixel conversion, and an Observable that emits true as a
 * RecyclerView nears the end of its items. The load-more stream adds its scroll listener only when
 * subscribed and picks its checks from the layout manager set at that moment.
 */
package com.cyvezo.util.ext

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable

fun View.enable(predicate: Boolean? = true) : View {
    // A null predicate disables the view, so enable(null) acts like disable().
    this.isEnabled = predicate ?: false
    return this
}

fun View.disable() : View {
    this.isEnabled = false
    return this
}

/**
 * Returns the same action it was given; the listener passes isRefreshing as it is when the refresh
 * fires.
 */
fun SwipeRefreshLayout.onRefresh(action: ( Boolean ) -> Unit) = action
    .also { setOnRefreshListener { action(isRefreshing) } }

/**
 * Sets a [SnapHelper] supporting [RecyclerView]
 */
fun RecyclerView.snap() = PagerSnapHelper().attachToRecyclerView(this)

fun RecyclerView.onLoadMore(
    offset: Int
) : Observable<Boolean> {
    // Each subscription adds its own scroll listener. The stream never completes or errors by
    // itself, and it emits nothing if the layout manager is neither type.
    return Observable.create {
        if (layoutManager is LinearLayoutManager) {
            val lm = (layoutManager as LinearLayoutManager)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val visibleItemCount = lm.childCount
                    val totalItemCount = lm.itemCount
                    val pastItemsCount = lm.findFirstVisibleItemPosition()
                    // Example: with 5 children visible, the first at position 12, 20 items and
                    // offset 3, 5 + 12 = 17 >= 17, so true is emitted. This repeats on every
                    // scroll callback while the condition holds.
                    if (visibleItemCount + pastItemsCount >= totalItemCount - offset) {
                        // findFirstVisibleItemPosition gives a negative value when no item is
                        // visible, so nothing is emitted then.
                        if (pastItemsCount >= 0) {
                            if (totalItemCount >= adapter!!.itemCount) {
                                it.onNext(true)
                            }
                        }
                    }
                }
            })
        } else if (layoutManager is GridLayoutManager) {
            val lm = (layoutManager as GridLayoutManager)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls (dy > 0) are checked in this branch.
                    if (dy > 0) {
                        val visibleItemCount = lm.childCount
                        val totalItemCount = lm.itemCount
                        val pastVisibleItems = lm.findFirstVisibleItemPosition()
                        if (visibleItemCount + pastVisibleItems >= totalItemCount - offset) {
                            it.onNext(true)
                        }
                    }
                }
            })
        }
    }
}

/**
 * Converts the integer as size in system default Density in `pixels`
 */
fun Int.toPx() =
        (this * Resources.getSystem().displayMetrics.density).toInt()
