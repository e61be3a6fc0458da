/*
 * Shows a horizontal row of a fixed number of circular slots for file attachments. Slots at the
 * front display the attached items, with an image preview for IMAGE entries and a small remove
 * badge; every remaining slot shows an attach icon that invokes onRequestAttachment. Each change
 * to the slot count or the item list rebuilds all child views through refreshLayout. The item list
 * is saved and restored with the view state through SavedState, which serializes each file and
 * type pair.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.obtainAttributes
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.toDp
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

class AttachmentPickerView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigning the slot count immediately rebuilds the row.
     */
    private var size = 0
        set(value) {
            field = value
            refreshLayout()
        }
    private val itemList = mutableListOf<Pair<File, AttachmentSupportView.AttachmentType>>()
    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    val items: List<Pair<File, AttachmentSupportView.AttachmentType>>
        get() = itemList.toList()
    var onRequestAttachment: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        context.obtainAttributes(attrs, R.styleable.AttachmentPickerView) {
            // The first styleable attribute sets the slot count, defaulting to one slot.
            size = getInt(0, 1)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val mSavedState = SavedState(super.onSaveInstanceState(), itemList)
        return mSavedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            itemList.clear()
            // Restored items replace the current ones and the row is redrawn to match.
            itemList.addAll(state.files)
            refreshLayout()
        } else
            super.onRestoreInstanceState(state)
    }

    fun addItem(file: File, type: AttachmentSupportView.AttachmentType) {
        addItems(arrayOf(Pair(file, type)))
    }

    /**
     * With refresh true the list is replaced, otherwise appended to. Items beyond the slot count
     * stay in the list but are not shown: with 3 slots and 4 items, only the first three appear.
     */
    fun addItems(items: Array<out Pair<File, AttachmentSupportView.AttachmentType>>, refresh: Boolean = false) {
        if (refresh) {
            itemList.clear()
        }
        itemList.addAll(items)
        refreshLayout()
    }

    internal fun refreshLayout() {
        this.removeAllViews()
        // A count of 0 leaves the row empty.
        if (size == 0) return
        val listSize = itemList.size
        for (i in 0 until size) {
            // With 3 slots and 1 item, slot 0 shows the item and slots 1 and 2 each get an attach
            // button.
            this.addView(createAttachmentHolder(i, if (i <= listSize - 1) itemList[i] else null))
        }
    }

    private fun createAttachmentHolder(
        pos: Int,
        item: Pair<File, AttachmentSupportView.AttachmentType>?
    ): FrameLayout {
        return FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val view = CircleImageView(context).apply {
                val saidedDimen = context.toDp(60F).toInt()
                val params = FrameLayout.LayoutParams(saidedDimen, saidedDimen)
                if (pos != 0)
                    // Every slot after the first is spaced 10 from its neighbour.
                    params.marginStart = context.toDp(10F).toInt()
                if (item == null) {
                    // Padding shrinks the attach icon inside the 60-sized circle.
                    val padding = context.toDp(22F).toInt()
                    setPaddingRelative(padding, padding, padding, padding)
                }
                layoutParams = params
                if (item != null) {
                    when (item.second) {
                        // Only images get a preview; other types leave the circle blank.
                        AttachmentSupportView.AttachmentType.IMAGE ->
                            loadFit(item.first)
                        else -> {}
                    }
                } else {
                    setImageResource(R.drawable.ic_attach_16dp)
                    setBackgroundResource(R.drawable.shape_attachment_bg)
                    onClick {
                        // The analytics event receives the index of the empty slot that was
                        // tapped.
                        App.getInstance().provideAnalyticsManager().consultationAttachment(pos)
                        onRequestAttachment?.invoke()
                    }
                }
            }
            addView(view)
            if (item != null) {
                val removeView = View(context)
                val dim = context.toDp(20F).toInt()
                removeView.layoutParams = FrameLayout.LayoutParams(dim, dim, Gravity.END or Gravity.TOP)
                removeView.background = context.drawable(R.drawable.shape_remove_attachment)
                ViewCompat.setElevation(removeView, 4F)
                removeView.onClick {
                    App.getInstance().provideAnalyticsManager().consultationRemoveAttachment(pos)
                    // Removes the first entry equal to this pair, comparing by file and type, then
                    // rebuilds so later items shift forward one slot.
                    itemList.remove(item)
                    refreshLayout()
                }
                addView(removeView)
            }
        }
    }

    class SavedState(
        val state: Parcelable?,
        val files: List<Pair<File, AttachmentSupportView.AttachmentType>>
    ) : BaseSavedState(state) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The parent state is written first and the count next, so createFromParcel can read
            // them back in the same order before the pairs.
            parcel.writeParcelable(state, flags)
            parcel.writeInt(files.size)
            // Each Pair is written as a Serializable, along with its File and enum contents.
            for (file in files) parcel.writeSerializable(file)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                val state = parcel.readParcelable<Parcelable>(SavedState::class.java.classLoader)
                val size = parcel.readInt()
                val files = mutableListOf<Pair<File, AttachmentSupportView.AttachmentType>>()
                for (i in 0 until size)
                    // Casts each read value back to a file and type pair, matching what
                    // writeToParcel wrote.
                    files.add(parcel.readSerializable() as Pair<File, AttachmentSupportView.AttachmentType>)
                return SavedState(state, files)
            }

            override fun newArray(p0: Int): Array<SavedState?> {
                return arrayOfNulls(p0)
            }
        }
    }
}
