/*
 * A text field row with an optional icon and either a Change button or a Clear icon, set up from
 * XML attributes. The constructor inflates view_chose into this view and stores the root in view.
 * It then sets icon, hint, mode and editable from the ChoseView attributes, and each setter pushes
 * its value to the child views. Callers attach listeners for text changes, button taps, keyboard
 * visibility and the IME Done action through the helper methods, each of which looks up the child
 * by id.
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

class ChoseView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        // View.inflate with a non-null root returns that root, so view refers to this ChoseView
        // itself.
        view = inflate(context, R.layout.view_chose, this)

        context.obtainAttributes(set, R.styleable.ChoseView) {
            icon = (getDrawable(R.styleable.ChoseView_icon))
            hint = (getText(R.styleable.ChoseView_hint))
            // When the attribute is missing, mode gets MODE_CHANGE, which equals the field's
            // starting value. The setter then returns early, and the button and clear icon keep
            // the visibility the layout gives them.
            mode = (getInt(R.styleable.ChoseView_mode, MODE_CHANGE))
            editable = (getBoolean(R.styleable.ChoseView_text_editable, false))
        }
    }

    private var view: View? = null

    var icon: Drawable? = null
        set(value) {
            // The early return means a null icon from XML, equal to the starting null, leaves
            // ivIcon as the layout set it.
            if (field == value) return
            field = value
            view?.findViewById<ImageView?>(R.id.ivIcon)?.show(field != null, true)
            view?.findViewById<ImageView?>(R.id.ivIcon)?.setImageDrawable(value)
        }

    var mode: Int = MODE_CHANGE
        set(value) {
            if (field == value) return
            field = value
            // MODE_CHANGE shows only the Change button, MODE_CLEAR shows only the Clear icon, and
            // MODE_NONE shows neither.
            view?.findViewById<Button?>(R.id.btnChange)?.show(value == MODE_CHANGE && value != MODE_NONE, true)
            view?.findViewById<ImageView?>(R.id.ivClear)?.show(value == MODE_CLEAR && value != MODE_NONE, true)
        }

    var hint
        get() = view?.findViewById<EditText?>(R.id.etText)?.hint
        set(value) { view?.findViewById<EditText?>(R.id.etText)?.hint = value }

    var text: CharSequence?
        get() = view?.findViewById<EditText?>(R.id.etText)?.text
        set(value) { view?.findViewById<EditText?>(R.id.etText)?.setText(value) }
    var editable: Boolean
        get() = view?.findViewById<EditText?>(R.id.etText)?.isEnabled == true
        set(value) { view?.findViewById<EditText?>(R.id.etText)?.isEnabled = value }
    val textLength: Int
        get() = Int.MAX_VALUE


    /**
     * This replaces every existing filter on the EditText with a single length cap. For example,
     * setTextLength(10) stops input after 10 characters.
     */
    fun setTextLength(value: Int) {
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(value)

        view?.findViewById<EditText?>(R.id.etText)?.filters = filters
    }

    fun onTextChange(action: (String) -> Unit) = findViewById<EditText>(R.id.etText).onTextChange(action = action)
    fun onChangeClick(permissions: Array<String>? = null, click: () -> Unit) = findViewById<Button>(R.id.btnChange).onClick(permissions, action = click)
    fun onClearClick(permissions: Array<String>? = null, click: () -> Unit) = findViewById<ImageView>(R.id.ivClear).onClick(permissions, action = click)
    fun onKeyboardVisible(click: (Boolean) -> Unit) = findViewById<EditText>(R.id.etText).onKeyboardVisible(click)
    fun onImeActionDone(action: (CharSequence) -> Unit) {
        view?.findViewById<EditText?>(R.id.etText)?.apply {
            // Wrapping is turned on with unlimited lines, while the raw input type stays plain
            // text without the multi-line flag. The text can then wrap, and the keyboard's action
            // key can fire as Done.
            setHorizontallyScrolling(false)
            maxLines = Int.MAX_VALUE
            setRawInputType(InputType.TYPE_CLASS_TEXT)
            setOnEditorActionListener { textView, i, keyEvent ->
                var isHandled = false
                // Only Done with non-blank text calls action and closes the keyboard. Any other
                // action, or text such as "   ", returns false, so the system's default handling
                // still runs.
                if(i == EditorInfo.IME_ACTION_DONE) {
                    if (!this.text.isNullOrBlank()) {
                        action(this.text)
                        findViewById<EditText>(R.id.etText).closeKeyboard()
                        isHandled = true
                    }
                }
                isHandled
            }
        }
    }
    fun showKeyboard() {
        view?.findViewById<EditText?>(R.id.etText)?.openKeyboard()
    }

    companion object {
        const val MODE_NONE = -1
        const val MODE_CHANGE = 0
        const val MODE_CLEAR = 1
    }
}
