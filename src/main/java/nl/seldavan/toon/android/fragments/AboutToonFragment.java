/*
 * Shows the selected agreement's display name, software version, street with house number, and
 * postal code with city, plus a button to pick another agreement. onCreateView only inflates the
 * layout. Every value is filled in onResume from SessionService's user and the agreement ID in
 * ToonSettings, so the values are re-read whenever the fragment comes back into view, such as
 * after SelectAgreementActivity closes. When requireUser raises NotAuthenticatedException, the
 * views keep what they showed before.
 */
package nl.seldavan.toon.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonSettings;
import nl.seldavan.toon.android.newservice.LoginKpiService;
import nl.seldavan.toon.android.newservice.NotAuthenticatedException;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.pojos.UserModel;
import nl.seldavan.toon.android.pojos.net.Agreement;
import nl.seldavan.toon.android.views.ToonTextView;

public class AboutToonFragment extends Fragment {
	
	/** The root view of the about toon fragment. */
	private View rootView;
	
	/**
	 * Created once per fragment instance and attached again on every resume.
	 */
	private View.OnClickListener chooseAgreementListener = new ChooseAgreementClickListener( this );
	// ///////////////////////////////////////////////////////////////////////////////////////////
	// Fragment override methods
	// ///////////////////////////////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle) */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_about_toon, container, false);
		
		return this.rootView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume() */
	@Override
	public void onResume() {
        super.onResume();
		// The KPI sample is logged before the user check, so it is sent even when no user is
		// authenticated.
		LoginKpiService.logSampleKpi(getActivity(), SessionService.getUser(), "about");
		try {
			UserModel user = SessionService.requireUser();

			// Get the current agreement details
			final String agreementId = ToonSettings.getSelectedAgreementId();

			// Null when none of the user's agreements matches the stored ID; the text fields are
			// then left untouched, but the choose button is still set up below.
			final Agreement agreement = user.getAgreementByID(agreementId);

			// Check if agreement details are loaded
			if (agreement != null) {
				// Set the code of the current agreement
				final ToonTextView codeText = ((ToonTextView) this.rootView.findViewById(R.id.about_display_code));
				codeText.setText(agreement.displayCommonName);
				
				// Set the software version of the current agreement
				final ToonTextView softwareVersionText = ( (ToonTextView) this.rootView.findViewById( R.id.about_display_software_version ) );
				try {
					// Keeps only the part after the last slash, e.g. "x/y/1.2" gives "1.2";
					// without a slash lastIndexOf is -1, so the start index is 0 and the whole
					// string is kept.
					softwareVersionText.setText( agreement.displaySoftwareVersion.substring( agreement.displaySoftwareVersion.lastIndexOf( "/" ) + 1 ) );
				} catch ( final Exception e1 ) {
					// Reached when substring throws, for example when the version field is null;
					// the raw value is then set as it is.
					softwareVersionText.setText( agreement.displaySoftwareVersion );
				}
	
	
				// Fill the address details
				final ToonTextView streetDetailsText = ((ToonTextView) this.rootView.findViewById(R.id.about_street_details));
				streetDetailsText.setText(agreement.street + " " + agreement.houseNumber);
	
				// Fill the postal code
				final ToonTextView postalCodeText = ((ToonTextView) this.rootView.findViewById(R.id.about_postal_code));
				postalCodeText.setText(agreement.postalCode + " " + agreement.city);
			}
			
			final View chooseAgreement = rootView.findViewById( R.id.about_choose_agreement_button );
			chooseAgreement.setOnClickListener(chooseAgreementListener);

			// Shown only with two or more agreements; with one or none it is GONE and takes no
			// layout space.
			if ( user.agreements.size() > 1 ) {
				chooseAgreement.setVisibility( View.VISIBLE );
			} else {
				chooseAgreement.setVisibility( View.GONE );
			}
		} catch (NotAuthenticatedException e) {
			//It's fine, do nothing.
		}
	}

}
