package com.cyvezo.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of T. Rows are inflated from provideLayoutId and wrapped by getViewHolder.
 * setList diffs the new list against the old one with areItemsTheSame/areContentTheSame, after
 * sorting it with the comparator when one is set.
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val itemList = mutableListOf<T>()
    private var itemComparator: ((T, T) -> Int)? = null

    val items: List<T>
        get() = itemList

    /**
     * The context of the RecyclerView the adapter is attached to.
     */
    lateinit var context: Context
        private set

    /**
     * The RecyclerView the adapter is attached to, null while detached.
     */
    var recyclerView: RecyclerView? = null
        private set

    var list: List<T>
        @JvmName("currentList") get() = itemList
        @JvmName("assignList") set(value) = setList(value)

    var comparator: ((T, T) -> Int)?
        @JvmName("currentComparator") get() = itemComparator
        @JvmName("assignComparator") set(value) {
            itemComparator = value
        }

    fun setComparator(comparator: (T, T) -> Int) {
        itemComparator = comparator
    }

    @LayoutRes
    abstract fun provideLayoutId(viewType: Int): Int

    abstract fun getViewHolder(view: View, viewType: Int): VH

    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    open fun areContentTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(provideLayoutId(viewType), parent, false)
        return getViewHolder(view, viewType)
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * The item at position, or null when position is out of range.
     */
    fun getItemAt(position: Int): T? = itemList.getOrNull(position)

    open fun setList(newItems: List<T>) {
        val sorted = itemComparator?.let { compare -> newItems.sortedWith(Comparator<T> { a, b -> compare(a, b) }) } ?: newItems.toList()
        val old = itemList.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = sorted.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                this@BaseRecyclerViewAdapter.areItemsTheSame(old[oldItemPosition], sorted[newItemPosition])
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                areContentTheSame(old[oldItemPosition], sorted[newItemPosition])
        })
        rawSetList(sorted)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Replaces the items without notifying; the caller notifies.
     */
    fun rawSetList(newItems: List<T>) {
        itemList.clear()
        itemList.addAll(newItems)
    }

    fun addList(newItems: List<T>) {
        val start = itemList.size
        itemList.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun clear() {
        itemList.clear()
        notifyDataSetChanged()
    }

    /**
     * Puts item in place of the first item matching predicate; nothing happens when none matches.
     */
    fun replace(item: T, predicate: (T) -> Boolean) {
        val position = itemList.indexOfFirst(predicate)
        if (position < 0) return
        itemList[position] = item
        notifyItemChanged(position)
    }

    fun remove(item: T) {
        removeBy { it == item }
    }

    /**
     * Removes the first item matching predicate.
     */
    fun removeBy(predicate: (T) -> Boolean) {
        val position = itemList.indexOfFirst(predicate)
        if (position < 0) return
        itemList.removeAt(position)
        notifyItemRemoved(position)
    }
}
