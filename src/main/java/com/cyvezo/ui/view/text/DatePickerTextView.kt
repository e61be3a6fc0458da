/*
 * Shows a date as dd/MM/yyyy text under an optional label and lets the user pick a new one from a
 * spinner dialog. Setting dateTime, whether directly, through dateTimeLong or from the dialog
 * callback, is what rewrites the shown text and fires onDateChanged. The dialog is built lazily on
 * the first tap and then reused. Its default, maximum and minimum dates therefore reflect dateTime
 * and minusYears as they stood at that moment.
 */
package com.cyvezo.ui.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.cyvezo.R
import com.cyvezo.util.ext.onClick
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import kotlinx.android.synthetic.main.view_labeled_bithday_textview.view.*
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DatePickerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DATE_FORMAT = "dd/MM/yyyy"
    }

    /**
     * Null is stored but leaves the previous text on screen and does not call onDateChanged.
     */
    var dateTime: DateTime? = null
        set(value) {
            field = value
            value?.let {
                text = dateTimeFormat.print(it)
                onDateChanged?.invoke(it)
            }
        }

    var onDateChanged: ((DateTime) -> Unit)? = null

    /**
     * Years subtracted from today for both the dialog's latest allowed date and its starting date
     * when none is set. With 10, no date later than ten years ago can be picked.
     */
    var minusYears: Int = 10

    /**
     * Reads as 0 when no date is set.
     */
    var dateTimeLong: Long?
        set(value) {
            dateTime = DateTime(value)
        }
        get() = dateTime?.millis ?: 0

    var text: CharSequence?
        get() = tvText.text.toString()
        private set(value) {
            tvText.text = value
        }

    var label: CharSequence?
        get() = tvLabel.text
        set(value) {
            tvLabel.text = value
        }

    var displayLabel: Boolean?
        get() = tvLabel.visibility == VISIBLE
        set(value) {
            tvLabel.visibility = if (value == true) VISIBLE else GONE
        }

    var gravity: Int?
        get() = tvText.gravity
        set(value) {
            tvText.gravity = value ?: Gravity.START
        }

    private val dateTimeFormat by lazy { DateTimeFormat.forPattern(DATE_FORMAT) }

    init {
        inflate(context, R.layout.view_labeled_bithday_textview, this)

        attrs?.let {
            // Attribute indices are positions within R.styleable.DatePickerTextView. The text
            // attribute fills the display directly without setting dateTime.
            val attr = context.obtainStyledAttributes(it, R.styleable.DatePickerTextView)

            text = attr.getString(3)
            label = attr.getString(1)
            minusYears = attr.getInt(2, 10)
            displayLabel = attr.getBoolean(0, true)

            attr.recycle()
        }

        onClick {
            datePicker.show()
        }
    }

    private val datePicker: DatePickerDialog by lazy {
        // Seeds dateTime so the dialog has a default date. This also renders the text and fires
        // onDateChanged before the dialog first opens.
        if (dateTime == null) {
            dateTime = DateTime().minusYears(minusYears)
        }

        val maxDate: DateTime = DateTime().minusYears(minusYears)
        val minDate: DateTime = DateTime().minusYears(120)

        // The dialog counts months from 0 while Joda counts from 1, hence the -1 on the way in and
        // the +1 in the callback. For example, March arrives as 2 and is stored as month 3, at the
        // start of that day.
        SpinnerDatePickerDialogBuilder()
            .context(context)
            .spinnerTheme(R.style.AppThemeV2_NumberPickerStyle)
            .showTitle(true)
            .showDaySpinner(true)
            .defaultDate(
                dateTime!!.year,
                dateTime!!.monthOfYear - 1,
                dateTime!!.dayOfMonth
            )
            .maxDate(maxDate.year, maxDate.monthOfYear - 1, maxDate.dayOfMonth)
            .minDate(minDate.year, minDate.monthOfYear - 1, minDate.dayOfMonth)
            .callback { _, pickedYear, pickedMonth, pickedDay ->
                dateTime = DateTime().withYear(pickedYear)
                    .withMonthOfYear(pickedMonth + 1)
                    .withDayOfMonth(pickedDay)
                    .withTimeAtStartOfDay()
            }
            .build()
    }

}
