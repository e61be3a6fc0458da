/*
 * Wraps a title text view and a hidden Spinner from the inflated layout so that clicking anywhere
 * on the frame opens the spinner's dropdown. Picking an entry calls positionListener, which writes
 * that item's toString() into the title and hands the item to the block given to setItems. The
 * title uses one text view for both the value and the hint; only the color differs. setItems must
 * be called before selectedPosition can accept any index.
 */
package com.cyvezo.ui.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.cyvezo.R
import com.cyvezo.util.ext.onClick
import kotlinx.android.synthetic.main.view_raksa_spinner.view.*

open class RaksaSpinner
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Replaced on every setItems call; null until the first one, so selections made before that
    // only move the spinner.
    private var positionListener: ((Int) -> Unit)? = null

    private val textColor by lazy { ContextCompat.getColor(context, R.color.black) }
    private val hintColor by lazy { ContextCompat.getColor(context, R.color.v2_toolbar_subtitle) }

    // Both getters return the same title text, so it cannot be told whether a hint or a value is
    // shown.
    var text: CharSequence
        get() = tvItemTitle.text
        set(value) {
            tvItemTitle.setTextColor(textColor)
            tvItemTitle.text = value
        }

    var hint: CharSequence
        get() = tvItemTitle.text
        set(value) {
            tvItemTitle.setTextColor(hintColor)
            tvItemTitle.text = value
        }

    var selectedPosition: Int
        get() = sHiddenSpinner.selectedItemPosition
        set(value) {
            // Indexes outside the current list are dropped silently; with 3 items, 3 and -1 are
            // ignored while 2 is accepted.
            if (value < 0 || value >= itemList.count()) {
                return
            }
            // Posted to the view's queue, so the getter keeps returning the old position until the
            // message runs.
            sHiddenSpinner.post { sHiddenSpinner.setSelection(value) }
        }

    var itemList: List<Any?> = emptyList()
        private set(value) {
            field = value
            // Rebuilds the adapter from the open layout hook each time the list is assigned.
            sHiddenSpinner.adapter = ArrayAdapter(context, provideItemLayoutId(), value)
        }

    fun <T> setItems(items: List<T>, block: ((T) -> Unit)?) {
        positionListener = null
        itemList = items
        // Closes over the typed list so a position maps back to a T without casting itemList.
        positionListener = { position ->
            val item = items[position]
            text = item.toString()
            block?.invoke(item)
        }
    }

    open fun provideItemLayoutId(): Int {
        return android.R.layout.simple_list_item_1
    }

    init {
        inflate(context, R.layout.view_raksa_spinner, this)
        onClick { sHiddenSpinner.performClick() }

        sHiddenSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                positionListener?.invoke(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Without attributes no hint is set and the title stays empty.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RaksaSpinner)
            typedArray.getString(R.styleable.RaksaSpinner_itemTitle)?.let { hint = it }
            typedArray.recycle()
        }
    }
}
