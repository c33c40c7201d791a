/*
 * Shows a logout confirmation screen by reusing the error-display layout with its title, message
 * and button texts replaced. It logs the "logout" KPI each time the fragment resumes. Pressing the
 * button runs ToonSettings.logout and restarts at StartActivity in a fresh task.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.views.ToonTextView;

public class LogoutFragment  extends Fragment {

	private TextView titleView;

	private TextView messageView;

	private ToonTextView logoutButton;

	private View rootView;
	/**
	 * Created together with the fragment, so the same listener instance is attached every time the
	 * view is rebuilt.
	 */
	private View.OnClickListener logoutClickListener = new LogoutClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_logout, container, false);

		titleView = (TextView) rootView.findViewById(R.id.activity_error_display_textview_title);
		messageView = (TextView) rootView.findViewById(R.id.activity_error_display_textview_message);
		logoutButton = (ToonTextView) rootView.findViewById(R.id.activity_error_display_button);

		logoutButton.setOnClickListener(logoutClickListener);

		// Must run after the three views are looked up, because it writes to each of them.
		setErrorTexts();

		return rootView;
	}

	private void setErrorTexts() {
		titleView.setText(R.string.error_display_sub_title_logout);
		messageView.setText(R.string.security_logout_paragraph);
		logoutButton.setText(R.string.security_logout_title);
	}

	final void logout() {
		// Settings are logged out before the new activity is started.
		ToonSettings.logout(getActivity());

		Intent intent = new Intent(getActivity(), StartActivity.class);
		// NEW_TASK combined with CLEAR_TASK removes every existing activity in the task, so Back
		// cannot return to the screens that came before.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		// The current activity is also finished explicitly.
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged on every resume, not only on creation, so returning to this screen logs again.
		LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "logout");
	}
}
