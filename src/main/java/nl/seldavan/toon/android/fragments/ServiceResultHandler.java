/*
 * After a successful holiday abort, clears the fragment's scheduled period, re-requests the
 * thermostat program and hides the action bar if it is shown.
 */
package nl.seldavan.toon.android.fragments;

import nl.seldavan.toon.android.newservice.ThermostatResponseCallback;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

class ServiceResultHandler extends ThermostatResponseCallback {
  final ServiceDialogConfirmListener owner;

  ServiceResultHandler(ServiceDialogConfirmListener listener) {
    this.owner = listener;
  }

  @Override
  public void onSuccess(BaseResponse result) {
    // Both ends of the schedule are cleared before the program is requested again.
    owner.owner.scheduledFrom = null;
    owner.owner.scheduledTo = null;

    // The service call is successful
    owner.owner.requestThermostatProgram();
    // The check means hideActionBar is called only while the action bar is actually shown.
    if (owner.owner.isActionBarShown()) {
      owner.owner.hideActionBar();
    }
  }
}
