/*
 * Click handler for the security screen that acts only in demo mode.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.dialogs.MessageDialogBuilder;
import nl.seldavan.toon.android.newservice.ToonStateManager;

class DemoSecurityClickListener implements View.OnClickListener {
  final SecurityFragment owner;

  DemoSecurityClickListener(SecurityFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    // Check if demo mode is enabled
    if (ToonStateManager.isDemoMode()) {
      // When demo mode is on, it shows a message dialog with the demo title, the security alert
      // text and an OK button. Outside demo mode the click is ignored.
      new MessageDialogBuilder(owner.getActivity(), owner.getString(R.string.demo_alert_title), owner.getString(R.string.demo_beveiliging_alert_text), R.string.demo_alert_btn_ok).show();
    }
  }
}
