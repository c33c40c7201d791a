/*
 * Handles the invite button. In demo mode it shows a demo message dialog; otherwise it logs the
 * "more.friends.invite" KPI and navigates to InviteFriendsShareFragment through the main activity.
 */
package nl.seldavan.toon.android.fragments;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.dialogs.MessageDialogBuilder;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;

class InviteFriendsClickListener implements View.OnClickListener {
  final InviteFriendsFragment owner;

  InviteFriendsClickListener(InviteFriendsFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View v) {
    // Check if demo mode is enabled
    if (ToonStateManager.isDemoMode()) {
      // The demo branch never logs the KPI and never navigates.
      new MessageDialogBuilder(owner.getActivity(), owner.getString(R.string.demo_alert_title), owner.getString(R.string.demo_vrienden_alert_text), R.string.demo_alert_btn_ok).show();
    }
    else {
      // The KPI is logged before navigating. The cast on the next line requires the hosting
      // activity to be MainActivity; otherwise a ClassCastException is thrown.
      LoginKpiService.logSampleKpi(owner.getActivity(), SessionService.getUser(), "more.friends.invite");
      ((MainActivity) owner.getActivity()).onChanged().showFragment(InviteFriendsShareFragment.class, owner.getActivity().getResources().getString(R.string.invite_friends_share_title), null, false);
    }
  }
}
