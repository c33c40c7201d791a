/*
 * Logs the "more.friends.message" KPI, then launches an ACTION_SEND intent whose text is built
 * from values captured when the share screen was built.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.pojos.net.Agreement;

class ShareMessageClickListener implements View.OnClickListener {
  final InviteFriendsShareFragment owner;
  final String displayCode;
  final Agreement agreement;
  final String screenName;

  ShareMessageClickListener(InviteFriendsShareFragment fragment, String code, Agreement agreement, String screenName) {
    this.owner = fragment;
    this.displayCode = code;
    this.agreement = agreement;
    this.screenName = screenName;
  }

  @Override
  public void onClick(View v) {
    // The KPI is logged before the send intent starts.
    LoginKpiService.logSampleKpi(owner.getActivity(), SessionService.getUser(), "more.friends.message");

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    // The format arguments are, in order, the display code, the postal code and the screen name,
    // so the resource string needs three matching placeholders.
    sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(owner.getString(R.string.invite_friends_share_message), displayCode, agreement.postalCode, screenName));
    // The plain-text type lets any app that accepts plain text handle the send.
    sendIntent.setType("text/plain");
    owner.startActivity(sendIntent);
  }
}
