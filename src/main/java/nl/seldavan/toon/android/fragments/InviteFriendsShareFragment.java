/*
 * Builds the share screen for the selected agreement. It looks up that agreement for the signed-in
 * user, picks a screen name, fills three text views and attaches a ShareMessageClickListener that
 * carries the same values. The screen name is the benchmark screen name only when benchmark info
 * exists and its permission maps to ALLOWED_FRIEND; otherwise it is the session username.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.enums.PermissionType;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.ToonState;
import nl.seldavan.toon.android.pojos.net.Agreement;

public class InviteFriendsShareFragment extends Fragment {

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_invite_friends_share, container, false);

    try {
      // requireUser can throw NotAuthenticatedException. In that case the catch returns the
      // inflated layout unfilled and with no share listener.
      Agreement agreement = SessionService.requireUser().getAgreementByID(ToonSettings.getSelectedAgreementId());
      // If no agreement matches the selected id, the views keep their layout defaults and the
      // share button gets no listener.
      if (agreement != null) {
        ToonState state = ToonStateManager.getToonState();
        View share = rootView.findViewById(R.id.invite_step2_button);
        String displayCode = agreement.shortDisplayName();
        String screenName;
        // The null check runs first, so fromValue is only reached when benchmark info exists. A
        // permission that maps to any other type falls back to the username.
        if (state.benchmarkInfo != null && PermissionType.fromValue(state.benchmarkInfo.permission).equals(PermissionType.ALLOWED_FRIEND)) {
          screenName = state.benchmarkInfo.screenName;
        }
        else {
          screenName = SessionService.requireUsername();
        }
        // The listener receives the same displayCode and screenName that are shown on screen, so
        // the shared message matches what the user sees.
        share.setOnClickListener(new ShareMessageClickListener(this, displayCode, agreement, screenName));

        ((TextView) rootView.findViewById(R.id.invite_friends_share_displaycode_textview)).setText(displayCode);
        ((TextView) rootView.findViewById(R.id.invite_friends_share_postcode_textview)).setText(agreement.postalCode);
        ((TextView) rootView.findViewById(R.id.invite_friends_share_name_textview)).setText(String.format(getString(R.string.invite_friends_share_name), screenName));
      }
    }
    catch (NotAuthenticatedException e) {
    }

    return rootView;
  }

}
