/*
 * Lays out a list of Tag objects as wrapping checkable rows, one inflated row per tag, with a
 * divider drawable between them. Assigning list schedules a rebuild through post. A click on a row
 * toggles both the tag model and its CheckedTextView, so the two stay in step. checkedList is
 * worked out from the tags' own state on every read.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView

import com.cyvezo.R
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.obtainAttributes
import com.cyvezo.util.ext.onClick
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

class TagView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    interface Tag {

        val isChecked: Boolean

        fun toggle()
    }

    private var tagViewLayoutId: Int = android.R.layout.simple_list_item_checked

    // The getter returns a new list on each read, but the Tag objects in it are shared.
    var list: List<Tag> = emptyList()
        get() = field.toList()
        set(value) {
            field = value
            post { refreshLayout() }
        }

    var checkedList: List<Tag> = emptyList()
        get() = list.filter(Tag::isChecked)
        private set

    init {
        context.obtainAttributes(
            attrs,
            R.styleable.TagView
        ) {
            // Index 0 of the TagView styleable selects the row layout. That layout must hold a
            // CheckedTextView with the id text1, because refreshLayout looks it up.
            tagViewLayoutId =
                getResourceId(0, android.R.layout.simple_list_item_checked)
        }
        flexWrap = FlexWrap.WRAP
        setDividerDrawable(context.drawable(R.drawable.shape_tag_divider))
        setShowDivider(SHOW_DIVIDER_MIDDLE)
    }

    private fun refreshLayout() {
        removeAllViews()
        list.forEach { tag ->
            View.inflate(context, tagViewLayoutId, null).apply {
                this.tag = tag
                findViewById<CheckedTextView>(android.R.id.text1).let { checkedTextView ->
                    checkedTextView.isChecked = tag.isChecked
                    // The label comes from toString, so each Tag implementation sets its display
                    // text there.
                    checkedTextView.text = tag.toString()
                    onClick {
                        tag.toggle()
                        checkedTextView.toggle()
                    }
                    addView(this)
                }
            }
        }
    }
}
