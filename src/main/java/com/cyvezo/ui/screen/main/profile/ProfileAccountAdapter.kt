/*
 * Shows a user's payment accounts as list rows and tracks which row is highlighted as selected.
 * setList stores the new items and takes the first account flagged selected as the highlighted
 * position. onBindViewHolder passes each holder a group-start flag and a selected flag. The holder
 * then picks one of two layouts from the account type and id. Row action clicks go to the callback
 * given to onActionClick.
 */
package com.cyvezo.ui.screen.main.profile

import android.view.View
import com.cyvezo.R
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.showOrHide
import com.cyvezo.util.ext.toCurrencyString
import kotlinx.android.synthetic.main.item_profile_account.view.*

class ProfileAccountAdapter : AbsRecyclerViewAdapter<AccountData, ProfileAccountAdapter.ViewHolder>() {

  init {
    // Items are compared by type only, so accounts of one type can sit together and the
    // group-start check in onBindViewHolder marks one row per type.
    comparator = { l, r -> l.type.compareTo(r.type) }
  }

  private var actionClick: ((AccountData) -> Unit)? = null
  // -1 means no row is selected. The setter redraws both the old and the new row, and assigning
  // the current value does nothing.
  private var selectedPosition: Int = -1
    set(value) {
      if (value == field) return
      val previous = field
      field = value
      notifyItemChanged(previous, Any())
      notifyItemChanged(value, Any())
    }

  override fun areItemsTheSame(oldItem: AccountData, newItem: AccountData): Boolean {
    return oldItem.id == newItem.id
  }

  override fun areContentTheSame(oldItem: AccountData, newItem: AccountData): Boolean {
    // Only the selected flag and amount count as content, so a change to name or info alone is not
    // seen as changed.
    return oldItem.selected == newItem.selected && oldItem.amount == newItem.amount
  }

  override fun setList(newItems: List<AccountData>) {
    super.setList(newItems)
    newItems.forEachIndexed { index, value ->
      if (value.selected) {
        selectedPosition = index
        // This returns from setList, not just the lambda, so the first selected account wins. If
        // none is selected, the previous position stays.
        return
      }
    }
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = items[position]
    // A row starts a group when it is first or its type differs from the row above. For example,
    // types [0, 1, 1] give flags true, true, false.
    holder.bind(item, position, (position == 0 || items[position - 1].type != item.type), selectedPosition == position)
  }

  override fun provideLayoutId(viewType: Int): Int {
    return R.layout.item_profile_account
  }

  override fun getViewHolder(view: View, viewType: Int): ViewHolder {
    // Holders capture the callback when they are created, so onActionClick must be called before
    // rows are created.
    return ViewHolder(view, actionClick)
  }

  fun onActionClick(action: (AccountData) -> Unit) {
    actionClick = action
  }

  class ViewHolder(itemView: View, private val action: ((AccountData) -> Unit)? = null) : AbsRecyclerViewAdapter.AbsViewHolder<AccountData>(itemView) {

    override lateinit var item: AccountData

    fun bind(item: AccountData, position: Int, firstInList: Boolean, isSelected: Boolean) {
      this.item = item
      itemView.isSelected = isSelected
      itemView.run {
        // Type 2 rows, except id -2, show only the insurance text. All other rows get sub-info and
        // an action button.
        if (item.type == 2 && item.id != -2) {
          tvSubInfo.visibility = View.GONE
          btnAction.visibility = View.GONE
          tvInfo.visibility = View.VISIBLE
        } else {
          tvSubInfo.visibility = View.VISIBLE
          btnAction.visibility = View.VISIBLE
          tvInfo.visibility = View.VISIBLE
          tvSubInfo.text = if (item.type == 0) context.getString(R.string.baht) else null
          // Only the first row of each type group shows the button.
          btnAction.showOrHide(firstInList)
          btnAction.setText(if (item.type == 0) R.string.top_up else R.string.add)
          btnAction.onClick { action?.invoke(item) }
        }
      }
      bind(item, position)
    }

    override fun bind(item: AccountData, position: Int) {
      itemView.run {
        tvName.text = item.name
        if (item.type == 2 && item.id != -2) {
          tvInfo.text = context.getString(R.string.insurance_available)
        } else {
          // A negative amount means there is no balance to show, so the account's info text
          // appears instead of a formatted currency.
          tvInfo.text = if (item.amount < 0) item.info else item.amount.toCurrencyString()
        }
      }
    }

    override fun ignoreClick(): Boolean {
      // Rows with id -2 do not react to taps on the row itself.
      return item.id == -2
    }
  }

}
