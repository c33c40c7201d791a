/*
 * Security settings screen with an access-code switch, an access-code change button and a logout
 * button. Both buttons share one SecurityClickListener, and the switch uses
 * SecurityCodeSwitchListener; those listeners call back into openAccessCodeScreen,
 * showAccessCodeDialog and updateSwitchState. The switch is enabled only while remember is on.
 * onResume resyncs the switch and the title from ToonSettings every time the screen resumes, for
 * instance after the access code activity closes.
 */
package nl.seldavan.toon.android.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.AccessCodeActivity;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.utils.DeviceUtils;
import nl.seldavan.toon.android.views.CheckableTextView;
import nl.seldavan.toon.android.views.CheckedChangeListener;
import nl.seldavan.toon.android.views.ToonTextView;

public class SecurityFragment extends Fragment {

	/**
	 * Package-private so SecurityClickListener can compare the clicked view against it. The same
	 * applies to logoutButton.
	 */
	View accessCodeChangeButton;
	private ToonTextView accessCodeChangeTitle;
	View logoutButton;
	private CheckableTextView accessCodeSwitch;
	private LinearLayout switchLayout;
	private View rootView;

	/**
	 * Kept in a field so onResume can detach it and reattach it around programmatic setChecked
	 * calls.
	 */
	private CheckedChangeListener switchCheckedListener = new SecurityCodeSwitchListener(this);

	private View.OnClickListener clickListener = new SecurityClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_security, container, false);

		accessCodeChangeButton = rootView.findViewById(R.id.security_accesscode_change_button);
		accessCodeChangeButton.setOnClickListener(clickListener);
		accessCodeChangeTitle = (ToonTextView) rootView.findViewById(R.id.security_accesscode_change_button_title);
		logoutButton = rootView.findViewById(R.id.security_logout_button);
		logoutButton.setOnClickListener(clickListener);

		accessCodeSwitch = (CheckableTextView) rootView.findViewById(R.id.security_accesscode_switch);
		switchLayout = (LinearLayout) rootView.findViewById(R.id.layout_switch);

		// Sets the enabled state when the view is built; onResume later sets the checked state
		// again with the listener detached.
		updateSwitchState();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A null or empty stored code counts as no code. That choice selects the hidden-password
		// text or the empty-password text.
		boolean codeExists = ToonSettings.getSecurityCode() != null && !ToonSettings.getSecurityCode().isEmpty();
		accessCodeChangeTitle.setText(getString(codeExists ? R.string.security_accesscode_hidden_password : R.string.security_accesscode_empty_password));

		// Detaching the listener before setChecked keeps this programmatic change from reaching
		// SecurityCodeSwitchListener, which would otherwise change settings or open the access
		// code screen.
		accessCodeSwitch.setOnCheckedChangeListener(null);
		accessCodeSwitch.setChecked(ToonSettings.getSecurityCodeActive());
		accessCodeSwitch.setOnCheckedChangeListener(switchCheckedListener);
		// In demo mode the switch also gets a demo click listener, which shows the demo message.
		if (ToonStateManager.isDemoMode()) {
			accessCodeSwitch.setOnClickListenerDemo(new DemoSecurityClickListener(this));
		}
	}

	final void openAccessCodeScreen() {
		Intent intent = new Intent(getActivity(), AccessCodeActivity.class);
		// Uses the same null-or-empty test as onResume.
		boolean codeExists = ToonSettings.getSecurityCode() != null && !ToonSettings.getSecurityCode().isEmpty();

		ToonApplication.getInstance().setConfigLoaded(codeExists);
		// Step 1 is passed when a code exists and step 2 when none is stored. For example, an
		// empty code gives step 2.
		intent.putExtra("access_code_step", codeExists ? 1 : 2);
		// The activity is started for a result with request code 1.
		startActivityForResult(intent, 1);
		// The transition is applied right after startActivityForResult so that it affects this
		// launch.
		DeviceUtils.applySlideRightTransition(getActivity());
	}

	final void showAccessCodeDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(getString(R.string.accesscode_dialog_title));
		dialog.setMessage(getString(R.string.accesscode_dialog_text));
		// The negative button has no listener, so it only closes the dialog.
		dialog.setNegativeButton(getString(R.string.smokedetectors_dialog_notnow), null);
		// The positive button turns remember on through EnableRememberListener, which then calls
		// updateSwitchState.
		dialog.setPositiveButton(getString(R.string.login_checkbox_stay_logged_in), new EnableRememberListener(this));
		dialog.create().show();
	}

	/**
	 * Both branches set the checked state from getSecurityCodeActive; only the enabled state of
	 * the layout and the switch depends on remember.
	 */
	final void updateSwitchState() {
		if (ToonSettings.remember()) {
			switchLayout.setEnabled(true);
			accessCodeSwitch.setChecked(ToonSettings.getSecurityCodeActive());
			accessCodeSwitch.setEnabled(true);
		} else {
			switchLayout.setEnabled(false);
			accessCodeSwitch.setChecked(ToonSettings.getSecurityCodeActive());
			accessCodeSwitch.setEnabled(false);
		}
	}
}
