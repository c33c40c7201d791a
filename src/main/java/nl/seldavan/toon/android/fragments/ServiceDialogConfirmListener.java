/*
 * When its dialog button is pressed, asks ThermostatService to abort the holiday and hands the
 * result to a ServiceResultHandler bound to this listener.
 */
package nl.seldavan.toon.android.fragments;

import android.content.DialogInterface;

import nl.seldavan.toon.android.newservice.ThermostatService;

class ServiceDialogConfirmListener implements DialogInterface.OnClickListener {
  final HolidayFragment owner;

  ServiceDialogConfirmListener(HolidayFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Passing this listener lets the handler reach the fragment through owner.owner.
    ThermostatService.abortHoliday(owner.getActivity(), new ServiceResultHandler(this));
  }
}
