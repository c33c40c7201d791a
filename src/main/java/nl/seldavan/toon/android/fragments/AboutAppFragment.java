package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.SessionService;

public class AboutAppFragment extends Fragment implements View.OnClickListener {

	/** The root view of the about app fragment. */
	private View rootView;

	/** The copyright button. */
	private View copyrightButton;

	/** The conditions button. */
	private View conditionsButton;

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// Fragment override methods
	// ///////////////////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle) */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_about_app, container, false);

		// Set the version of the app in the appropriate textview
		final TextView versionText = (TextView) this.rootView.findViewById(R.id.about_app_version_textview);

		// Gives "versionName (versionCode)", e.g. "2.1 (45)". If the package lookup fails, the
		// layout's own text stays.
		try {
			versionText.setText(String.format("%s (%s)", this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName, this.getActivity()
					.getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionCode));
		}
		catch (PackageManager.NameNotFoundException exception) {
			// Ignore, this should not occur.
		}

		// Text view that shows the device UID after ten quick taps on the layout
		final TextView pushwooshIdText = (TextView) this.rootView.findViewById(R.id.about_app_pushwoosh_id_textview);

		// Setup layout listener
		final LinearLayout appLayout = (LinearLayout) this.rootView.findViewById(R.id.about_app_layout);
		// The tap counters live on the fragment, not on this listener, so a new listener made for
		// a recreated view continues the same count.
		final AppVersionTouchListener appVersionTouchListener = new AppVersionTouchListener(this, pushwooshIdText);
		appLayout.setOnTouchListener(appVersionTouchListener);

		// Setup the copyright button
		this.copyrightButton = this.rootView.findViewById(R.id.about_app_copyright_button);
		this.copyrightButton.setOnClickListener(this);

		// Setup the conditions button
		this.conditionsButton = this.rootView.findViewById(R.id.about_app_conditions_button);
		this.conditionsButton.setOnClickListener(this);

		return this.rootView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume() */
	@Override
	public void onResume() {
        super.onResume();
		LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "about");
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// View.OnClickListener interface methods
	// ///////////////////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View) */
	@Override
	public void onClick(final View v) {
		// Handle a click on the copyright text
		if (v.equals(this.copyrightButton)) {
			((MainActivity) this.getActivity()).onChanged().showFragment(
                    CopyrightFragment.class,
					getActivity().getResources().getString(R.string.about_copyright), null, false);

		}
		// Handle a click on the conditions text
		else if (v.equals(this.conditionsButton)) {
			// The conditions open in-app only when the flavor string equals "seldavan". Any other
			// flavor opens the terms URL in an external viewer.
			if ("seldavan".equals(getString(R.string.flavor_seldavan))) {
				((MainActivity) this.getActivity()).onChanged().showFragment(
                        AboutConditionsFragment.class,
						getActivity().getResources().getString(R.string.about_conditions), null, false);
			}
			else {
				// Open web browser for conditions
				final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
						.getString(R.string.url_terms_conditions)));
				this.startActivity(browserIntent);
			}

		}
	}

	/**
	 * Updated only by AppVersionTouchListener. A lastTapTime of 0 means no tap series has started.
	 */
	int tapCount = 0;
	long lastTapTime = 0;

}
