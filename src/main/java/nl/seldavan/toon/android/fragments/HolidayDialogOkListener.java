/*
 * OK handler for the holiday-scheduled dialog. It makes the holiday fragment request the
 * thermostat program again, then cancels the dialog.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

class HolidayDialogOkListener implements DialogInterface.OnClickListener {
    final HolidayScheduledHandler owner;

    HolidayDialogOkListener(HolidayScheduledHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // owner.owner reaches the fragment through the handler that created this listener.
        owner.owner.requestThermostatProgram();
        dialog.cancel();
    }
}
