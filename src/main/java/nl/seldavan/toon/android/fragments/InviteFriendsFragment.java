/*
 * Shows the first invite screen and wires its single button to InviteFriendsClickListener, which
 * chooses between the demo dialog and the share screen.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.seldavan.apps.toonopafstand.R;

public class InviteFriendsFragment extends Fragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_invite_friends, container, false);

		rootView.findViewById(R.id.invite_step1_button).setOnClickListener(new InviteFriendsClickListener(this));

		return rootView;
	}

}
