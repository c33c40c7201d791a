/*
 * Forwards the date chosen in a legacy date picker dialog to the holiday fragment, tagged with the
 * index given at construction.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
  final HolidayFragment owner;
  final int index;

  DatePickerConfirmListener(HolidayFragment fragment, int time) {
    this.owner = fragment;
    this.index = time;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      // Only the positive button applies the date; every other button does nothing. The year,
      // month and day are read from owner.legacyDatePicker at the moment of the click.
      owner.applyDateSelection(index, owner.legacyDatePicker.getDatePicker().getYear(), owner.legacyDatePicker.getDatePicker().getMonth(), owner.legacyDatePicker.getDatePicker().getDayOfMonth());
    }
  }
}
