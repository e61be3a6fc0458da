/*
 * Shows record categories as a list sorted by name, each row holding the category title above a
 * three-column grid of its photos. Click handlers registered on this adapter are handed to each
 * ViewHolder when it is created, and the holder forwards them into its nested adapter together
 * with the category currently bound. setList records every category's image count, and content
 * comparison uses those counts.
 */
package com.cyvezo.ui.screen.main.profile.emdrecords

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.EmrCategoryDTO
import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter

class EMedicalRecordsAdapter: AbsRecyclerViewAdapter<EmrCategoryDTO, EMedicalRecordsAdapter.ViewHolder>() {

    private var photoClick: ((EmrCategoryDTO, PhotoDTO, ImageView) -> Unit)? = null
    private var addPhotoClick: ((EmrCategoryDTO) -> Unit)? = null

    init {
        // A null name compares as an empty string, so unnamed categories sort first.
        setComparator { o, n ->
            o.name.orEmpty().compareTo(n.name.orEmpty())
        }
    }

    /**
     * The callbacks are read at creation time, so onPhotoClick and onAddPhotoClick must be called
     * before holders exist; earlier holders keep whatever the fields held then.
     */
    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view, photoClick, addPhotoClick)
    }

    // Image count per category id, used to detect content changes
    private val itemsMap = mutableMapOf<Int, Int>()

    override fun areItemsTheSame(oldItem: EmrCategoryDTO, newItem: EmrCategoryDTO): Boolean =
        oldItem.id == newItem.id

    /**
     * Only the image count is compared, against the value stored by the last setList. For example,
     * id 5 stored with 3 images and arriving with 4 gives false, and an id that was never recorded
     * also gives false.
     */
    override fun areContentTheSame(oldItem: EmrCategoryDTO, newItem: EmrCategoryDTO): Boolean {
        return itemsMap.containsKey(oldItem.id) &&
                itemsMap[oldItem.id] == newItem.emrImages.size
    }
    fun onPhotoClick(block: (EmrCategoryDTO, PhotoDTO, ImageView) -> Unit) {
        photoClick = block
    }

    fun onAddPhotoClick(block: (EmrCategoryDTO) -> Unit) {
        addPhotoClick = block
    }

    override fun setList(newItems: List<EmrCategoryDTO>) {
        // The parent runs before the map is rebuilt, so any comparison it makes still sees the
        // previous list's counts. If an id appears twice, the later entry overwrites the earlier
        // one.
        super.setList(newItems)
        itemsMap.clear()
        newItems.forEach {
            itemsMap[it.id] = it.emrImages.size
        }
    }

    override fun provideLayoutId(viewType: Int): Int = R.layout.item_emr_category

    class ViewHolder(view: View,
                     photoClick: ((EmrCategoryDTO,PhotoDTO,ImageView) -> Unit)? = null,
                     addPhotoClick: ((EmrCategoryDTO) -> Unit)? = null
    ): AbsViewHolder<EmrCategoryDTO>(view) {

        /**
         * The wrappers read item at click time, so the category passed out is the one bound now;
         * before the first bind no callback is called.
         */
        private val innerAdapter by lazy {
            EMedicalRecordsNestedAdapter(
                { select,view -> photoClick?.let { block -> item?.let { block(it,select,view)} } },
                { addPhotoClick?.let { block ->  item?.let { block(it) } } }
            )
        }

        init {
            itemView.findViewById<RecyclerView>(R.id.rvCategory).apply {
                layoutManager = GridLayoutManager(context, 3)
                adapter = innerAdapter
            }
        }
        override fun bind(item: EmrCategoryDTO, position: Int) {
            itemView.apply {
                findViewById<TextView>(R.id.tvCategoryName).text = item.name
                // Nested scrolling is turned off so the grid scrolls with the outer list, and the
                // photo list is replaced on every bind.
                findViewById<RecyclerView>(R.id.rvCategory).isNestedScrollingEnabled = false
                innerAdapter.setList(item.emrImages)
            }
        }

    }
}
