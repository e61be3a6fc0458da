/*
 * Shows one row per notification: the message, the creation date reformatted from the server
 * format to a short date, an icon chosen by notification type, and dimming for rows already read.
 * The base adapter supplies the list handling and calls the diff checks and bind shown here.
 */
package com.cyvezo.ui.screen.main.notifications

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.notification.NotificationDTO
import com.cyvezo.services.rest.dto.notification.NotificationType
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.DEFAULT_SERVER_SECONDS_FORMATTER
import com.cyvezo.util.ext.SHORT_DATE_FORMAT
import com.cyvezo.util.ext.toReformattedText

class NotificationsAdapter : AbsRecyclerViewAdapter<NotificationDTO, NotificationsAdapter.ViewHolder>() {

    /**
     * Turning off the item animator makes rows redraw in place, with no animation, when an item
     * changes, for example when it becomes read and fades.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.itemAnimator = null
    }

    override fun getViewHolder(view: View, viewType: Int) = ViewHolder(view)

    override fun areItemsTheSame(oldItem: NotificationDTO, newItem: NotificationDTO) = oldItem.id == newItem.id

    /**
     * Only the read flag counts as content, so a row with the same id and a changed message or
     * date is treated as unchanged.
     */
    override fun areContentTheSame(oldItem: NotificationDTO, newItem: NotificationDTO) = oldItem.isRead == newItem.isRead

    override fun provideLayoutId(viewType: Int) = R.layout.item_notification

    class ViewHolder(view: View) : AbsRecyclerViewAdapter.AbsViewHolder<NotificationDTO>(view) {

        override fun bind(item: NotificationDTO, position: Int) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.message
            itemView.findViewById<TextView>(R.id.tvDate).text = item.created?.toReformattedText {
                from = DEFAULT_SERVER_SECONDS_FORMATTER
                to = SHORT_DATE_FORMAT
            }

            // A missing type falls back to code 9. A code that fromCode does not know gives a null
            // type, and then no icon resource.
            val type = NotificationType.fromCode(item.notificationType ?: 9)
            val imageRes = type?.imageRes
            itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(imageRes ?: -1)
            // A null isRead counts as unread, so the row stays fully opaque. Read rows are drawn
            // at half opacity.
            itemView.alpha = if (item.isRead == true) .5f else 1f
        }
    }
}
