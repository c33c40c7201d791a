/*
 * Forwards the hour and minute chosen in a time picker dialog to
 * HolidayFragment.applyTimeSelection, together with the index given at construction.
 */
package nl.seldavan.toon.android.fragments;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
  final HolidayFragment owner;
  final int index;

  TimePickerListener(HolidayFragment fragment, int time) {
    this.owner = fragment;
    this.index = time;
  }

  @Override
  public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
    // The framework reports hourOfDay in 24-hour form, from 0 to 23.
    owner.applyTimeSelection(index, hourOfDay, minute);
  }
}
