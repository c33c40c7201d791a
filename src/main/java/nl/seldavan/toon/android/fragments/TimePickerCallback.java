/*
 * Forwards a material time picker's choice to HolidayFragment, tagged with the row that opened it
 * (0 for start, 1 for end).
 */
package nl.seldavan.toon.android.fragments;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

class TimePickerCallback implements TimePickerDialog.OnTimeSetListener {

    final HolidayFragment owner;
    final int pickerIndex;

    TimePickerCallback(HolidayFragment owner, int index) {
        this.owner = owner;
        this.pickerIndex = index;
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        // The second value is discarded; only hour and minute are passed on.
        this.owner.applyTimeSelection(pickerIndex, hourOfDay, minute);
    }
}
