/*
 * Binds transaction items to rows that all use one layout, whatever the view type, and each holder
 * hands its item to a TransactionView. Rows count as the same item when their ids match, even if
 * other fields have changed.
 */
package com.cyvezo.ui.screen.main.profile.transactions

import android.view.View
import com.cyvezo.R
import com.cyvezo.services.rest.dto.transaction.TransactionItemDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.view.complex.TransactionView

class TransactionHistoryAdapter :
    AbsRecyclerViewAdapter<TransactionItemDTO, TransactionHistoryAdapter.ViewHolder>() {

    override fun provideLayoutId(viewType: Int) = R.layout.item_transaction_history

    override fun getViewHolder(view: View, viewType: Int) =
        ViewHolder(view)

    override fun areItemsTheSame(oldItem: TransactionItemDTO, newItem: TransactionItemDTO) =
        oldItem.id == newItem.id

    class ViewHolder(itemView: View) : AbsViewHolder<TransactionItemDTO>(itemView) {

        override fun bind(item: TransactionItemDTO, position: Int) {
            // The TransactionView is looked up again on every bind.
            itemView.findViewById<TransactionView>(R.id.transactionView).setTransaction(item)
        }
    }
}
