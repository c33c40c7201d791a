/*
 * Passes the date set in a material date picker straight to HolidayFragment.applyDateSelection,
 * together with the index fixed at construction, so one listener type can be created per index.
 */
package nl.seldavan.toon.android.fragments;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final HolidayFragment owner;
    final int index;

    DatePickerListener(HolidayFragment fragment, int time) {
        this.owner = fragment;
        this.index = time;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        owner.applyDateSelection(index, year, monthOfYear, dayOfMonth);
    }
}
