/*
 * Extends RecyclerView to swap itself with an empty view whenever its adapter has no items. The
 * empty view's id comes from the emptyView attribute, and the view itself is found when an adapter
 * is set. An observer registered on that adapter rechecks the item count after every data change.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.obtainAttributes
import com.cyvezo.util.ext.show

class EmptyRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var emptyView: View? = null
    private var emptyViewId = -1

    init {
        context.obtainAttributes(attrs, R.styleable.EmptyRecyclerView) {
            emptyViewId = getResourceId(R.styleable.EmptyRecyclerView_emptyView, -1)
        }
    }

    private val dataObserver: AdapterDataObserver = object : AdapterDataObserver() {

        override fun onChanged() {
            checkIfEmpty()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            checkIfEmpty()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            checkIfEmpty()
        }

        // Swaps the list for the empty view while the adapter has no items
        private fun checkIfEmpty() {
            // With no empty view or no adapter, visibility stays as it is. Otherwise 0 items shows
            // the empty view and hides the list, and 3 items does the reverse.
            if (emptyView == null) return
            adapter?.let {
                if (it.itemCount == 0) {
                    emptyView!!.show()
                    this@EmptyRecyclerView.gone()
                } else {
                    emptyView!!.gone()
                    this@EmptyRecyclerView.show()
                }
            }
        }
    }


    override fun setAdapter(adapter: Adapter<*>?) {
        // The empty view is looked up from the root on every call, so it must already be in the
        // same hierarchy when the adapter is set.
        rootView?.let {
            emptyView = it.findViewById(emptyViewId)
        }
        // The observer comes off the old adapter before super replaces it and then goes onto the
        // new one. The direct onChanged call syncs visibility at once instead of waiting for the
        // first data change.
        this.adapter?.unregisterAdapterDataObserver(dataObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
        dataObserver.onChanged()
    }
}
