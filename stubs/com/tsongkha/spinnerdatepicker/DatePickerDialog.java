// Stand-in for the unserved library SpinnerDatePicker 2.x (com.tsongkha.spinnerdatepicker): only the members this app calls.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** A dialog holding a DatePicker in spinner mode, limited to [minDate, maxDate]. */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    /** monthOfYear is zero-based. */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Unlike the library's dialog, which saves and restores the picked year, month and day, this
     * stub overrides no instance-state method.
     */
    private final DatePicker datePicker;
    private final OnDateSetListener callBack;
    private final boolean isTitleShown;

    @SuppressWarnings("deprecation")
    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callBack, Calendar defaultDate,
                     Calendar minDate, Calendar maxDate, boolean isDayShown, boolean isTitleShown) {
        super(context, 0);
        this.callBack = callBack;
        this.isTitleShown = isTitleShown;

        Context pickerContext = spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context;
        // With no style attribute and no default style the framework DatePicker uses spinner mode.
        datePicker = new DatePicker(pickerContext, null, 0, 0);
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH), this);
        if (!isDayShown) {
            int dayId = context.getResources().getIdentifier("day", "id", "android");
            // Without a framework day view the day stays shown here; the library's own picker
            // always hides its day spinner when isDayShown is false.
            View day = dayId == 0 ? null : datePicker.findViewById(dayId);
            if (day != null) day.setVisibility(View.GONE);
        }
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
        updateTitle(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callBack != null) {
            datePicker.clearFocus();
            callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    private void updateTitle(int year, int monthOfYear, int dayOfMonth) {
        if (!isTitleShown) return;
        Calendar date = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
    }
}
