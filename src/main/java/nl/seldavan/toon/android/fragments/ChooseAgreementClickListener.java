/*
 * Starts SelectAgreementActivity from AboutToonFragment's activity on any click, ignoring which
 * view was clicked. The fragment re-reads the selected agreement in onResume once it is shown
 * again.
 */
package nl.seldavan.toon.android.fragments;

import android.content.Intent;
import android.view.View;

import nl.seldavan.toon.android.activities.SelectAgreementActivity;

class ChooseAgreementClickListener implements View.OnClickListener {

	final AboutToonFragment parent;

	ChooseAgreementClickListener(AboutToonFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View arg0) {
		final Intent newTermIntent = new Intent( parent.getActivity(), SelectAgreementActivity.class );
		parent.startActivity( newTermIntent );
	}
}
