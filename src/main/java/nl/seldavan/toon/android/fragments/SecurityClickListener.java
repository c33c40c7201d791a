/*
 * Shared click handler for the security screen's access-code button and logout button, told apart
 * by comparing the clicked view with the fragment's fields. Demo mode takes precedence and shows
 * the demo message for either button.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.dialogs.MessageDialogBuilder;
import nl.seldavan.toon.android.newservice.ToonStateManager;

class SecurityClickListener implements View.OnClickListener {
  final SecurityFragment owner;

  SecurityClickListener(SecurityFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    // Check if demo mode is enabled
    if (ToonStateManager.isDemoMode()) {
      new MessageDialogBuilder(owner.getActivity(), owner.getString(R.string.demo_alert_title), owner.getString(R.string.demo_beveiliging_alert_text), R.string.demo_alert_btn_ok).show();
    }
    else if (v == owner.accessCodeChangeButton) {
      // With remember on, the access code screen opens directly. Otherwise a dialog first asks the
      // user to enable remember.
      if (ToonSettings.remember()) {
        owner.openAccessCodeScreen();
      } else {
        owner.showAccessCodeDialog();
      }
    } else if (v == owner.logoutButton) {
      ((MainActivity) owner.getActivity()).onChanged().showFragment(
          LogoutFragment.class, 
          owner.getActivity().getResources().getString(R.string.error_display_title_logout), null, false);
    }
  }
}
