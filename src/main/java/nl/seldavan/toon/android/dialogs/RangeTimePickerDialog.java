/*
 * Shows a time picker whose minute spinner steps by minuteInterval and which keeps the chosen time
 * within optional bounds. Minutes are held as spinner indexes (minute / minuteInterval) and
 * multiplied back only for the title and the reported value. onCreate finds the internal picker
 * and its minute spinner by reflection and relabels the spinner. onTimeChanged rejects
 * out-of-range changes by restoring the last valid time. The OK button reports through
 * TimeSetOkListener, which reads the picker field found in onCreate.
 */
package nl.seldavan.toon.android.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.utils.AppLogger;

public class RangeTimePickerDialog extends TimePickerDialog {

    /**
     * The defaults of -1 and 100 lie outside 0–23, so every time passes until setMinTime or
     * setMaxTime is called. minMinute and maxMinute are spinner indexes.
     */
    private int minHour = -1;
    private int minMinute = -1;
    private int maxHour = 100;
    private int maxMinute = 100;
    /**
     * Last accepted hour and minute index, used to roll the picker back when a change breaks the
     * bounds.
     */
    private int hour;
    private int minute;
    private List<String> minuteValues = new ArrayList<String>();
    private SimpleDateFormat timeFormat;

    final OnTimeSetListener timeSetListener;
    final int minuteInterval;
    /**
     * Set only in onCreate. It stays null if the reflective lookup throws before assignment, and
     * then no time is reported.
     */
    TimePicker picker;

    public RangeTimePickerDialog(final Context context, final OnTimeSetListener callBack, final int hourOfDay, final int minute,
            final boolean is24HourView, final int minuteInterval) {

        // minuteInterval must be nonzero, since zero makes this division throw
        // ArithmeticException. For example, minute 37 at interval 15 gives index 2, which shows as
        // 30.
        super(context, callBack, hourOfDay, minute / minuteInterval, is24HourView);

        this.timeSetListener = callBack;
        this.minuteInterval = minuteInterval;
        this.hour = hourOfDay;
        this.minute = minute / minuteInterval;

        // Always formats the title as 24-hour HH:mm, whatever is24HourView says.
        timeFormat = new SimpleDateFormat("HH:mm");
        setButton(BUTTON_POSITIVE, ToonApplication.getInstance().getString(android.R.string.ok), new TimeSetOkListener(this));
        setButton(BUTTON_NEGATIVE, ToonApplication.getInstance().getString(android.R.string.cancel), new TimeSetCancelListener(this));
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Converts the spinner index back to minutes before reporting, so index 3 at interval 15
        // reports 45.
        if (timeSetListener != null && picker != null) {
            picker.clearFocus();
            timeSetListener.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute() * minuteInterval);
        }
    }

    @Override
    protected void onStop() {
        // do nothing
    }

    public void setMinTime(final int hour, final int minute) {
        minHour = hour;
        // Converts the bound to an index the same way as the constructor. If the stored time is
        // earlier, it is pulled up: with interval 15, stored 7:00 and setMinTime(8, 30) become
        // hour 8, index 2.
        minMinute = minute / minuteInterval;
        if (this.hour < minHour || (this.hour == minHour && this.minute < minMinute)) {
            this.hour = minHour;
            this.minute = minMinute;
        }
    }

    public void setMaxTime(final int hour, final int minute) {
        maxHour = hour;
        // Same conversion as the minimum. A stored time past the new maximum is pulled down to it.
        maxMinute = minute / minuteInterval;
        if (this.hour > maxHour || (this.hour == maxHour && this.minute > maxMinute)) {
            this.hour = maxHour;
            this.minute = maxMinute;
        }
    }

    @Override
    public void onTimeChanged(final TimePicker view, final int hourOfDay, final int minute) {
        boolean validTime = true;
        // Compares hour first, then the minute index only within the boundary hour. For example,
        // with a minimum of 8 and index 2, 8 with index 1 is rejected while 9 with index 0 passes.
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
            validTime = false;
        }
        if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute)) {
            validTime = false;
        }

        if (validTime) {
            this.hour = hourOfDay;
            this.minute = minute;

            // The index is turned back into minutes for the title, so index 2 at interval 15 gives
            // 30. This holds even when onCreate could not fill minuteValues.
            updateTitle(this.hour, this.minute * minuteInterval);
        } else {
            // Rolls the picker back to the last accepted hour and index. The title is then redrawn
            // from those stored values.
            updateTime(this.hour, this.minute);
            updateTitle(this.hour, this.minute * minuteInterval);
        }
    }

    /**
     * Only the hour and minute are set on the current moment, so the date and seconds play no part
     * in the title.
     */
    private void updateTitle(final int hour, final int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        this.setTitle(timeFormat.format(calendar.getTime()));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // get class for com.android.internal.R$id
            final Class<?> internalIdClass = Class.forName("com.android.internal.R$id");

            // get picker id
            Field pickerIdField = internalIdClass.getField("timePicker");
            final int pickerId = pickerIdField.getInt(null);
            picker = (TimePicker) findViewById(pickerId);

            // reset minutes to our interval
            Field spinnerIdField = internalIdClass.getField("minute");
            // The spinner is searched inside the picker, so the picker must be found first.
            NumberPicker minuteNumberPicker = (NumberPicker) picker.findViewById(spinnerIdField.getInt(null));

            minuteNumberPicker.setMinValue(0);
            // Maps the spinner to indexes; at interval 15 it runs from 0 to 3, labelled 00, 15, 30
            // and 45 by the loop below.
            minuteNumberPicker.setMaxValue((60 / minuteInterval) - 1);
            for (int i = 0; i < 60; i += minuteInterval) {
                minuteValues.add(String.format("%02d", Integer.valueOf(i)));
            }
            minuteNumberPicker.setDisplayedValues(minuteValues.toArray(new String[0]));

            // Reapplies the stored index now that the spinner counts in steps instead of minutes.
            this.updateTime(hour, minute);

            // set title
            this.updateTitle(this.hour, Integer.valueOf(minuteValues.get(this.minute)));
        } catch (final Exception e) {
            AppLogger.logError("RangeTimePickerDialog", "Unable to get internal id field timePicker(probably changed), Exception: " + e.toString());
            e.printStackTrace();
        }

    }
}
