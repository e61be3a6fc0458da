/*
 * Builds an input row from an inflated layout holding an icon, an edit text, a change button and a
 * clear icon. Each property reads or writes a child widget looked up by id through view, so it
 * only takes effect once init has inflated the layout. Init applies the ChoseView attributes
 * through these setters, and callers then attach callbacks with the on... methods.
 */
package com.cyvezo.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvezo.R
import com.cyvezo.util.ext.closeKeyboard
import com.cyvezo.util.ext.obtainAttributes
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onKeyboardVisible
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.ext.openKeyboard
import com.cyvezo.util.ext.show

class DoubleLineChoseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

        const val MODE_CHANGE = 0
        const val MODE_CLEAR = 1

        const val MODE_NONE = -1
    }

    /**
     * Holds what inflate returns in init, which is this view itself because it is passed as the
     * root. While it is null, every setter does nothing and the getters return null, Int.MAX_VALUE
     * or false.
     */
    private var view: View? = null

    var icon: Drawable? = null
        set(value) {
            // Equal values return early. Otherwise the image is replaced and shown only when it is
            // non-null.
            if (field == value) return
            field = value
            view?.findViewById<ImageView>(R.id.ivIcon)?.show(field != null, true)
            view?.findViewById<ImageView>(R.id.ivIcon)?.setImageDrawable(value)
        }

    var mode: Int = MODE_CHANGE
        set(value) {
            // Setting the current value does nothing, so a MODE_CHANGE applied in init leaves
            // visibility as the layout inflates it. Otherwise the change button shows only for
            // MODE_CHANGE and the clear icon only for MODE_CLEAR, while MODE_NONE or any other
            // value hides both.
            if (field == value) return
            field = value
            view?.findViewById<Button>(R.id.btnChange)?.show(mode == MODE_CHANGE && value != MODE_NONE, true)
            view?.findViewById<ImageView>(R.id.ivClear)?.show(mode == MODE_CLEAR && value != MODE_NONE, true)
        }

    var text: CharSequence?
        get() = view?.findViewById<EditText>(R.id.etText)?.text
        set(value) {
            view?.findViewById<EditText>(R.id.etText)?.setText(value)
        }

    /**
     * Reads the max of the first LengthFilter on the edit text, or Int.MAX_VALUE when there is
     * none. Setting it replaces every existing filter with a single LengthFilter; for example, 20
     * caps input at 20 characters.
     */
    var textLength: Int
        get() = view?.findViewById<EditText>(R.id.etText)?.filters?.filterIsInstance<InputFilter.LengthFilter>()?.firstOrNull()?.max ?: Int.MAX_VALUE
        set(value) {
            val filterArray = arrayOfNulls<InputFilter>(1)
            filterArray[0] = InputFilter.LengthFilter(value)
            view?.findViewById<EditText>(R.id.etText)?.filters = filterArray
        }

    var editable: Boolean
        get() = view?.findViewById<EditText>(R.id.etText)?.isEnabled ?: false
        set(value) {
            view?.findViewById<EditText>(R.id.etText)?.isEnabled = value
        }

    init {
        // Inflation must come before the attributes are read, because the setters below reach
        // their widgets through view.
        view = inflate(context, R.layout.view_double_line_chose, this)

        context.obtainAttributes(attrs, R.styleable.ChoseView) {
            icon = getDrawable(R.styleable.ChoseView_choseIcon)
            mode = getInt(R.styleable.ChoseView_choseIconMode, MODE_CHANGE)
            // Without this attribute the field is disabled, so it is read-only by default.
            editable = getBoolean(R.styleable.ChoseView_choseEditable, false)
        }
    }

    fun onTextChange(action: (text: String) -> Unit) {
        findViewById<EditText>(R.id.etText).onTextChange { action.invoke(it.toString()) }
    }

    fun onChangeClick(permissions: Array<String>? = null, click: () -> Unit) {
        findViewById<Button>(R.id.btnChange).onClick(permissions = permissions, action = click)
    }

    fun onClearClick(permissions: Array<String>? = null, click: () -> Unit) {
        findViewById<ImageView>(R.id.ivClear).onClick(permissions = permissions, action = click)
    }

    fun onKeyboardVisible(click: (visible: Boolean) -> Unit) {
        findViewById<EditText>(R.id.etText).onKeyboardVisible(click)
    }

    fun onImeActionDone(action: (CharSequence) -> Unit) {
        view?.findViewById<EditText>(R.id.etText)?.apply {
            // Lets the text wrap over unlimited lines while the raw input type stays plain text
            // without the multi-line flag.
            setHorizontallyScrolling(false)
            maxLines = Integer.MAX_VALUE
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            setOnEditorActionListener { view, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only a Done action with non-blank text runs action, closes the keyboard and
                    // consumes the event. Blank or null text, or any other action id, returns
                    // false so the default editor handling applies.
                    this.text?.let {
                        if (!it.isBlank()) {
                            action.invoke(it)
                            findViewById<EditText>(R.id.etText).closeKeyboard()
                            return@setOnEditorActionListener true
                        }
                    }
                }
                false
            }
        }
    }

    fun showKeyboard() {
        view?.findViewById<EditText>(R.id.etText)?.openKeyboard()
    }
}
