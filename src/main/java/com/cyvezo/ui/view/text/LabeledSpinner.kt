/*
 * Presents a labelled text field that opens a hidden Spinner on tap and mirrors the chosen item's
 * toString into the text. setItems installs the adapter and a listener that maps the selected
 * position back to an item. The listener then updates text and selectedItem and passes the item to
 * the caller. When defValue is set, the first item whose string form matches it is preselected.
 * Subclasses can change the dropdown row layout through provideItemLayoutId.
 */
package com.cyvezo.ui.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import com.cyvezo.R
import com.cyvezo.util.ext.onClick
import kotlinx.android.synthetic.main.view_labeled_spinner.view.*

open class LabeledSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Unset until the spinner reports its first selection after setItems. Reading it earlier
    // throws UninitializedPropertyAccessException.
    lateinit var selectedItem: Any

    var itemList: List<Any> = emptyList()
        private set(value) {
            field = value
            sHiddenSpinner.adapter = ArrayAdapter(context, provideItemLayoutId(), value)
        }

    var text: CharSequence
        get() = tvText.text.toString()
        internal set(value) {
            tvText.text = value
        }

    var defValue: Any? = null
        set(value) {
            field = value
            setValueToDefault()
        }

    var label: CharSequence?
        get() = tvLabel.text
        set(value) {
            tvLabel.text = value
        }

    private var positionListener: ((Int) -> Unit)? = null

    init {
        inflate(context, R.layout.view_labeled_spinner, this)

        onClick { sHiddenSpinner.performClick() }

        sHiddenSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                positionListener?.invoke(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        attrs?.let {
            val attr = context.obtainStyledAttributes(it, R.styleable.LabeledSpinner)
            label = attr.getString(0)
            attr.recycle()
        }
    }

    fun <T : Any> setItems(items: List<T>, block: ((T) -> Unit)?) {
        // The listener is cleared while the adapter changes and then rebound to the new list, so
        // later positions index into the items just passed.
        positionListener = null
        itemList = items
        positionListener = {
            val item = items[it]
            text = item.toString()
            selectedItem = item
            block?.invoke(item)
        }
        setValueToDefault()
    }

    private fun setValueToDefault() {
        if (defValue != null) {
            post {
                // Matching compares string forms, so a defValue of "B" against items ["A", "B"]
                // selects index 1. Posting defers the lookup until after the current message, once
                // the adapter is in place.
                val defItemIndex = itemList.indexOf(itemList.firstOrNull { r -> r.toString() == defValue.toString() })
                sHiddenSpinner.setSelection(defItemIndex)
            }
        }
    }

    /**
     * Returns item layout resource id.
     *
     * @return Layout resource id.
     */
    open fun provideItemLayoutId(): Int {
        return android.R.layout.simple_list_item_1
    }
}
