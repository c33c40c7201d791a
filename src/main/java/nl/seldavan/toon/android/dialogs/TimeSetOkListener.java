/*
 * Reports the picker's time when the range picker's OK button is pressed. It converts the minute
 * spinner index back into real minutes.
 */
package nl.seldavan.toon.android.dialogs;

import android.content.DialogInterface;

class TimeSetOkListener implements DialogInterface.OnClickListener {

    final RangeTimePickerDialog dialog;

    TimeSetOkListener(final RangeTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The picker stays null if onCreate's reflective lookup failed, and in that case nothing
        // is reported.
        if (which == DialogInterface.BUTTON_POSITIVE && this.dialog.timeSetListener != null && this.dialog.picker != null) {
            // Clearing focus commits any value still being typed into a spinner before it is read.
            this.dialog.picker.clearFocus();
            // Index times interval gives minutes; index 3 at interval 15 reports 45.
            this.dialog.timeSetListener.onTimeSet(this.dialog.picker, this.dialog.picker.getCurrentHour(), this.dialog.picker.getCurrentMinute() * this.dialog.minuteInterval);
        }
    }
}
