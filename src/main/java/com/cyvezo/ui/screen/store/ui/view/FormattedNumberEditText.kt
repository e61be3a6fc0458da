/*
 * Builds a row of digit entry boxes from a pattern string and reads or writes their digits as one
 * string. Each '#' becomes a single-character LinkedEditText, and spacers and slashes go between
 * the boxes. The constructors read a label and the pattern from attributes, inflate the layout,
 * create the child views and chain each box to its neighbours so focus can move between them. A
 * shared MutableLiveData<Boolean> carries validity: typing a digit posts true, and an observer
 * recolours every box's tint. setLifecycleOwner must be called before setFieldValidation, or no
 * observer is attached.
 */
package com.cyvezo.ui.screen.store.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.cyvezo.R
import com.cyvezo.databinding.EdittextFormattedNumberBinding
import com.cyvezo.ui.screen.store.ext.isNotNull
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.util.ext.closeKeyboard
import com.cyvezo.util.ext.openKeyboard

import java.lang.reflect.Field
import java.util.regex.Pattern

class FormattedNumberEditText : FrameLayout {

    constructor(context: Context) : super(context) {
        initStyleable(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initStyleable(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initStyleable(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr,
        defStyleRes) {
        initStyleable(context, attrs)
    }

    companion object {
        private const val PATTERN_SLASH = '/'
        private const val PATTERN_NUMBER = '#'
        private const val PATTERN_SPACE = ' '
        // Rejects any input containing non-digit characters
        private val numberFilter = InputFilter { source, start, end, _, _, _ ->
            for (position in start until end) {
                val matcher = Pattern.compile("[1234567890]*")
                if (!matcher.matcher(source[position].toString()).matches()) {
                    return@InputFilter ""
                }
            }
            null
        }
    }

    private var binding: EdittextFormattedNumberBinding? = null

    /**
     * initStyleable calls this once. Calling it again would attach another inflated copy and
     * replace the stored binding.
     */
    fun bindingView(): EdittextFormattedNumberBinding {
        val layoutInflater = LayoutInflater.from(context)
        val binding = DataBindingUtil.inflate<EdittextFormattedNumberBinding>(layoutInflater, R.layout.edittext_formatted_number, this, true)
        this.binding = binding
        return binding
    }

    private var lifecycleOwner: LifecycleOwner? = null
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Holds the boxes in pattern order, because createEditText appends each box as it is built.
     * getText, setText, focus and the neighbour links all depend on this order.
     */
    private var editTexts = ArrayList<LinkedEditText>()
    private var pattern = ""
    private var label = ""
    /**
     * setFieldValidation replaces this. Until then it is a private instance that nothing outside
     * the view observes, though typing still posts to it.
     */
    private var isValid = MutableLiveData<Boolean>()
    fun setFieldValidation(isValid: MutableLiveData<Boolean>?) {
        if (isValid == null) {
            return
        }
        this.isValid = isValid
        binding?.isValid = isValid
        observeFieldValidation()
    }

    /**
     * Does nothing when no lifecycle owner has been set yet. A value of true restores the
     * cadet_blue tint on every box, and false paints them all persimmon.
     */
    private fun observeFieldValidation() {
        lifecycleOwner?.let {
            isValid.observing(
                it,
                {
                    if (it) {
                        clearAllInvalidView()
                    } else {
                        createInvalidView()
                    }
                }
            )
        }
    }

    /**
     * Attribute 0 is the label and attribute 1 is the pattern, and each falls back to empty. The
     * pattern must be read before updateView, which builds the boxes from it. An empty pattern
     * gives no boxes, and focus then does nothing. Every click target routes to focus.
     */
    private fun initStyleable(context: Context, attrs: AttributeSet?) {
        if (attrs.isNotNull()) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RaksaFormattedNumberEditTextStyle)
            label = typedArray.getString(0) ?: ""
            pattern = typedArray.getString(1) ?: ""
            typedArray.recycle()
        }
        bindingView()
        if (editTexts == null) {
            editTexts = ArrayList()
        }
        updateView()
        binding?.tvLabel?.text = label
        binding?.formattedEdittextContainer?.setOnClickListener {
            focus()
        }
        binding?.formattedEdittextSubcontainer?.setOnClickListener {
            focus()
        }
        binding?.tvLabel?.setOnClickListener {
            focus()
        }
        setOnClickListener {
            focus()
        }
    }

    /**
     * Characters other than '#', ' ' and '/' are skipped. For "##/##" the row is box, box, slash,
     * box, box, which gives four linked boxes. Linking runs after all boxes exist so that each box
     * can see both neighbours.
     */
    private fun updateView() {
        pattern.forEach {
            when (it) {
                PATTERN_NUMBER -> binding?.holder?.addView(createEditText())
                PATTERN_SPACE -> binding?.holder?.addView(createSpace())
                PATTERN_SLASH -> binding?.holder?.addView(createSlash())
            }
        }
        updateLinkedEditTextPosition(editTexts)
    }

    private fun createSlash(): TextView {
        return TextView(context).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.TextAppearance_Section)
            } else {
                setTextAppearance(context, R.style.TextAppearance_Section)
            }
            setTextColor(ContextCompat.getColor(context, R.color.light_mischka))
            text = "/"
            textSize = 18f
        }
    }

    private fun createSpace(): FrameLayout {
        return FrameLayout(context).apply {
            // Adds a blank gap 12dp wide with zero height.
            layoutParams = LayoutParams(toDp(12f, context).toInt(), 0)
        }
    }

    private fun createEditText(): LinkedEditText {
        return LinkedEditText(context).apply {
            // Width 0 with weight 1 lets the parent share its spare width equally among the boxes,
            // while slashes and spacers keep their own widths.
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1F
            ).apply {
                setMargins(toDp(2f, context).toInt(), 0, toDp(2f, context).toInt(), 0)
            }
            setPadding(0, toDp(8f, context).toInt(), 0, 0)
            textAlignment = TEXT_ALIGNMENT_GRAVITY
            gravity = Gravity.CENTER
            imeOptions = EditorInfo.IME_ACTION_DONE
            try {
                typeface = ResourcesCompat.getFont(context, R.font.medium)
            } catch (e: Exception) {
            }
            inputType = InputType.TYPE_CLASS_PHONE
            background = ContextCompat.getDrawable(context, R.drawable.background_dash_edittext)
            // LengthFilter(1) caps each box at one character, and numberFilter then rejects
            // anything that is not a digit.
            filters = arrayOf(InputFilter.LengthFilter(1), numberFilter)
            textSize = 18F
            isCursorVisible = true
            // Custom cursor drawable set through the hidden TextView field
            try {
                val f: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                f.isAccessible = true
                f[this] = R.drawable.edittext_cursor
            } catch (ignored: Exception) {
            }
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Entering any digit posts true, which clears the error tint through the
                    // observer. Clearing a box never posts false. postValue delivers the value
                    // later, on the main thread.
                    if (s.isNullOrEmpty().not()) {
                        isValid.postValue(true)
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })
            // The box is registered while it is being created, so the list order matches the order
            // in which updateView adds views.
            editTexts.add(this)
        }
    }

    private fun clearAllInvalidView() {
        editTexts.forEach {
            it.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cadet_blue))
        }
    }

    private fun createInvalidView() {
        editTexts.forEach {
            it.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.persimmon))
        }
    }

    /**
     * Joins the box contents in order with no separators. For "##/##" filled with 1, 2, 2, 5 the
     * result is "1225". Empty boxes add nothing, so a gap shifts the later digits left.
     */
    fun getText(): String {
        var result = ""
        editTexts.forEach {
            result += it.text
        }
        return result
    }

    private fun updateLinkedEditTextPosition(editTexts: ArrayList<LinkedEditText>) {
        editTexts.forEachIndexed { index, editText ->
            if (index == 0) {
                editText.setPrevEditText(null)
            } else {
                editText.setPrevEditText(editTexts[index - 1])
            }
            if (index == editTexts.size - 1) {
                editText.setNextEditText(null)
            } else {
                editText.setNextEditText(editTexts[index + 1])
            }
        }
        this.editTexts = editTexts
    }

    fun focus() {
        if (editTexts.isEmpty().not()) {
            // Targets the box just after the typed length, clamped to the last box. With four
            // boxes and "12" entered, index 2 gets focus. With all four filled, index 3 gets
            // focus. This assumes digits fill from the front.
            val currentLength = minOf(getText().length, editTexts.size - 1)
            editTexts[currentLength].requestFocus()
            editTexts[currentLength].openKeyboard()
        }
    }

    /**
     * Moves focus to the holder so no box keeps it, then hides the keyboard.
     */
    fun removeFocus() {
        binding?.holder?.requestFocus()
        binding?.holder?.let {
            it.closeKeyboard()
        }
    }

    /**
     * Box i gets character i. Extra characters are dropped, and missing characters or a null text
     * clear the boxes. Each setText fires the box watchers, so a non-empty character posts
     * validity true and may move focus forward.
     */
    fun setText(text: String?) {
        editTexts.forEachIndexed { index, textView ->
            textView.setText(text?.getOrNull(index)?.toString() ?: "")
        }
    }

    /**
     * Returns the pixel size of value dp for this display; for example, 12 at density 2.0 gives
     * 24.
     */
    fun toDp(value: Float, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
    }

}
