/*
 * Shows a list of accounts in a RecyclerView. It keeps one row marked as selected and shows an
 * action button only on rows that start a new account type. setList takes the selection from the
 * first item flagged as selected, and a row tap moves the selection unless the item's id is -2.
 * onBindViewHolder tells each holder whether its row starts a type group and whether it is
 * selected. The callback set with onActionClick is only handed to holders created after it is set.
 */
package com.cyvezo.ui.screen.personal.accounts

import android.view.View

import com.cyvezo.R
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.onClick
import kotlinx.android.synthetic.main.item_account.view.*

class AccountsAdapter : AbsRecyclerViewAdapter<AccountData, AccountsAdapter.ViewHolder>() {

    private var actionClick: ((AccountData) -> Unit)? = null


    // Does nothing if the position is unchanged; otherwise both the old and the new row are
    // re-bound, so the icon moves. The non-null payload marks these as partial changes.
    private fun setSelectedPosition(value: Int) {
        val oldPosition = selectedPosition
        if (value != oldPosition) {
            selectedPosition = value
            notifyItemChanged(oldPosition, Any())
            notifyItemChanged(value, Any())
        }
    }

    // -1 means no row is selected.
    private var selectedPosition: Int = -1

    // Two rows count as the same account when their ids match, even if other fields differ.
    override fun areItemsTheSame(oldItem: AccountData, newItem: AccountData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentTheSame(oldItem: AccountData, newItem: AccountData): Boolean {
        return oldItem == newItem
    }

    override fun setList(newItems: List<AccountData>) {
        super.setList(newItems)
        // Only the first item flagged as selected is used, and the return leaves setList at once.
        // If no item is flagged, the previous selectedPosition is kept.
        newItems.indices.forEach {
            if (newItems[it].selected) {
                setSelectedPosition(it)
                return
            }
        }
    }

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view, actionClick)
    }

    override fun provideLayoutId(viewType: Int): Int {
        return R.layout.item_account
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The third argument is true for row 0 and for any row whose type differs from the row
        // above it. For example, types 0, 0, 1 give true, false, true.
        holder.bind(item, position, position == 0 || items[position - 1].type != item.type, selectedPosition == position)
    }

    class ViewHolder(itemView: View, private val action: ((AccountData) -> Unit)? = null) : AbsViewHolder<AccountData>(itemView) {

        /**
         * Assigned by bind before ignoreClick can read it.
         */
        override lateinit var item: AccountData

        fun bind(item: AccountData, position: Int, firstInList: Boolean, isSelected: Boolean) {
            this.item = item
            itemView.tvAction.visibility = if (firstInList) View.VISIBLE else View.INVISIBLE
            // Type 0 gets the top-up label and every other type gets the add label.
            itemView.tvAction.setText(if (item.type == 0) R.string.top_up else R.string.add)
            // The listener is replaced on each bind, so it always reports the item currently shown
            // in this holder.
            itemView.tvAction.onClick {
                action?.invoke(item)
            }
            itemView.ivSelectIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            bind(item, position)
        }

        override fun bind(item: AccountData, position: Int) {
            itemView.tvLabel.text = item.name
            itemView.tvInfo.text = item.info
        }

        /**
         * Tells the base holder that rows with id -2 do not take clicks.
         */
        override fun ignoreClick(): Boolean {
            return item.id == -2
        }

    }

    init {
        setComparator { o1, o2 ->
            o1.type.compareTo(o2.type)
        }
        // The listener receives a position; a tapped item with id -2 keeps the current selection.
        addOnItemClickListener {
            (getItemAt(it) as? AccountData)?.let {
                if (it.id == -2) {
                    return@addOnItemClickListener
                }
            }
            setSelectedPosition(it)
        }
    }

    fun onActionClick(action: (AccountData) -> Unit) {
        actionClick = action
    }

}
