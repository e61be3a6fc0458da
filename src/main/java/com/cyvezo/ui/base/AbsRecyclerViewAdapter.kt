package com.cyvezo.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose holders bind one item each. Row clicks go to the onItemClick block with the item
 * and to every addOnItemClickListener block with the position, unless the holder ignores clicks.
 * The row click is set only when a block was registered before the rows are created, so holders
 * that handle their own row click keep it.
 */
abstract class AbsRecyclerViewAdapter<T, VH : AbsRecyclerViewAdapter.AbsViewHolder<T>> : BaseRecyclerViewAdapter<T, VH>() {

    private var itemClick: ((T?) -> Unit)? = null
    private val positionClicks = mutableListOf<(Int) -> Unit>()

    fun onItemClick(block: (T?) -> Unit) {
        itemClick = block
    }

    fun addOnItemClickListener(block: (Int) -> Unit) {
        positionClicks.add(block)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = super.onCreateViewHolder(parent, viewType)
        if (itemClick != null || positionClicks.isNotEmpty()) {
            holder.itemView.setOnClickListener {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION || holder.ignoreClick()) return@setOnClickListener
                itemClick?.invoke(getItemAt(position))
                positionClicks.toList().forEach { it(position) }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.internalBind(items[position], position)
    }

    abstract class AbsViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

        private var boundItem: T? = null

        /**
         * The item last bound, null before the first bind.
         */
        open val item: T?
            get() = boundItem

        val context: Context
            get() = itemView.context

        fun internalBind(item: T, position: Int) {
            boundItem = item
            bind(item, position)
        }

        abstract fun bind(item: T, position: Int)

        open fun ignoreClick(): Boolean = false
    }
}
