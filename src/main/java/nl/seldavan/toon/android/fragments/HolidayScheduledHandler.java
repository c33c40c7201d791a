/*
 * On a successful holiday response, this handler hides the fragment's action bar and shows a
 * confirmation dialog. The dialog's single neutral OK button runs HolidayDialogOkListener, which
 * re-requests the thermostat program. Only onSuccess is overridden here; other outcomes follow
 * HolidayResponseCallback.
 */
package nl.seldavan.toon.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.HolidayResponseCallback;
import nl.seldavan.toon.android.newservice.pojos.BaseResponse;

class HolidayScheduledHandler extends HolidayResponseCallback {
  final HolidayFragment owner;

  HolidayScheduledHandler(HolidayFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onSuccess(BaseResponse result) {
    owner.hideActionBar();

    // The listener keeps this handler so it can reach the fragment through its owner field.
    DialogInterface.OnClickListener listener = new HolidayDialogOkListener(this);

    // Show dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
    builder.setMessage(owner.getActivity().getString(R.string.dialog_holiday_confirm_scheduled_text));
    builder.setNeutralButton(R.string.holiday_ok, listener);

    // show creates the dialog and displays it in one step.
    builder.show();
  }
}
