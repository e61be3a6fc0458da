/*
 * Fills a grid with one category's photos and adds a single add-photo cell after them. Item count
 * and view type both come from the size of the backing list. onBindViewHolder dispatches on the
 * holder's class, giving photo holders their PhotoDTO and the add holder null. Clicks go to the
 * two optional callbacks passed to the constructor.
 */
package com.cyvezo.ui.screen.main.profile.emdrecords

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.ui.base.BaseRecyclerViewAdapter
import com.cyvezo.util.ext.DEFAULT_SERVER_SECONDS_FORMATTER
import com.cyvezo.util.ext.SHORT_DATE_FORMAT
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.toReformattedText
import com.cyvezo.util.ext.transitionName

class EMedicalRecordsNestedAdapter(
    private val photoClick: ((PhotoDTO,ImageView) -> Unit)? = null,
    private val addPhotoClick: (() -> Unit)? = null
) : BaseRecyclerViewAdapter<PhotoDTO, RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_PHOTO   = 0
        private const val TYPE_ADD_PHOTO = 1
    }

    /**
     * Any other view type throws, but getItemViewType only ever yields the two constants.
     */
    override fun provideLayoutId(viewType: Int): Int = when (viewType) {
        TYPE_PHOTO   -> R.layout.item_emr_photo
        TYPE_ADD_PHOTO -> R.layout.item_emr_add_photo
        else -> throw IllegalStateException("Unhandled view type")
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_PHOTO   -> PhotoViewHolder(view, photoClick)
        TYPE_ADD_PHOTO -> AddViewHolder(view, addPhotoClick)
        else -> throw IllegalStateException("Unhandled view type")
    }

    override fun areItemsTheSame(oldItem: PhotoDTO, newItem: PhotoDTO) =
        oldItem.id == newItem.id

    // One extra trailing cell for the "add photo" button
    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is PhotoViewHolder -> {
                // The non-null assertion holds because photo holders only get positions below
                // items.size.
                holder.internalBind(getItemAt(position)!!, position)
            }
            is AddViewHolder -> {
                holder.internalBind( null, position)
            }
        }
    }

    /**
     * With 2 photos there are 3 cells: positions 0 and 1 are photos and position 2 is the add
     * cell. An empty list shows only the add cell.
     */
    override fun getItemViewType(position: Int): Int = when {
        position < items.size -> TYPE_PHOTO
        else -> TYPE_ADD_PHOTO
    }

    class PhotoViewHolder(view: View, click: ((PhotoDTO,ImageView) -> Unit)?
    ): AbsRecyclerViewAdapter.AbsViewHolder<PhotoDTO>(view) {

        init {
            itemView.onClick{
                // The click passes the bound photo and its ImageView, but only when both the item
                // and the callback are set.
                item?.let { select -> click?.let{ it(select,itemView.findViewById<ImageView>(R.id.ivPhoto))} }
            }
        }

        override fun bind(item: PhotoDTO, position: Int) {
            itemView.apply {
                findViewById<ImageView>(R.id.ivPhoto).loadFit(item.emrImage300)
                // The ImageView that is handed to the click callback gets the photo id as text
                // through transitionName.
                findViewById<ImageView>(R.id.ivPhoto).transitionName(item.id.toString())
                // A null created date leaves the text null; otherwise the date is reformatted from
                // the server seconds format to the short date format.
                findViewById<TextView>(R.id.tvDate).text = item.created?.toReformattedText {
                    from = DEFAULT_SERVER_SECONDS_FORMATTER
                    to = SHORT_DATE_FORMAT
                }
            }
        }

    }

    class AddViewHolder(view: View, click: (() -> Unit)?
    ): AbsRecyclerViewAdapter.AbsViewHolder<Nothing?>(view) {

        init {
            // This onClick overload receives the storage-read and camera permissions along with
            // the handler.
            itemView.onClick(arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )) {
                click?.let { it() }
            }
        }

        /**
         * The add cell shows no data, so nothing is bound.
         */
        override fun bind(item: Nothing?, position: Int) {

        }
    }
}
