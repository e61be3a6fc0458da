/*
 * Wraps a floating action button layout in a FrameLayout and lets callers react to its clicks.
 * Each of the four constructors passes its arguments to the matching FrameLayout constructor and
 * then inflates the layout into this view. That way the button exists before setOnFabClickListener
 * looks it up.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cyvezo.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FABFreeChat : FrameLayout {

    constructor(context: Context) : super(context) {
        initInflate()
        initInstances()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        initInflate()
        initInstances()
        initWithAttrs(attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {

        initInflate()
        initInstances()
        initWithAttrs(attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes) {

        initInflate()
        initInstances()
        initWithAttrs(attrs, defStyleAttr, defStyleRes)
    }

    private fun initInflate() {
        // Passing this as the root attaches the inflated children directly to this view.
        FrameLayout.inflate(context, R.layout.view_fab_free_chat, this)
    }

    /**
     * Replaces any earlier listener on the button, and each click runs action once.
     */
    fun setOnFabClickListener(action: () -> Unit) {
        findViewById<FloatingActionButton>(R.id.btnFabFreeChat).setOnClickListener {
            action.invoke()
        }
    }

    private fun initInstances() {

    }

    private fun initWithAttrs(
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {

    }
}
