/*
 * Wraps a search field and a QR icon from an inflated layout and applies a hint colour taken from
 * XML attributes.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.cyvezo.R

class SearchQrView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up in the layout on every read, and the setter ignores its value.
     */
    var editText: EditText
        get() = findViewById(R.id.etSearch)
        private set(value) {}

    var qrView: ImageView
        get() = findViewById(R.id.ivQr)
        private set(value) {}

    var hintColor: Int get() = editText.currentHintTextColor
        set(value) {
            editText.setHintTextColor(value)
        }

    init {
        inflate(context, R.layout.view_search_qr, this)

        editText.clearFocus()
    }

    /**
     * The hint colour attribute is applied on each attach, not at construction, and falls back to
     * the inactive colour resource. The typed array is recycled afterwards.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SearchQrView)

            hintColor = typedArray.getColor(
                0,
                ContextCompat.getColor(context, R.color.v2_main_page_item_inactive)
            )

            typedArray.recycle()
        }
    }
}
