/*
 * Opens the detail screen when a regular tip row is tapped. It passes the TipsItem under
 * BUNDLE_EXTRA_TIP as a serializable extra to CoachTipFragment, titled with the activity_coach
 * string.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.os.Bundle;
import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.fragments.CoachTipFragment;
import nl.seldavan.toon.android.pojos.TipsItem;

class TipDetailClickListener implements View.OnClickListener {

	final TipAdapter adapter;
	final TipsItem tip;

	TipDetailClickListener(TipAdapter adapter, TipsItem tip) {
		this.adapter = adapter;
		this.tip = tip;
	}

	@Override
	public void onClick(View view) {
		// Acts only while a listener is set on the adapter, though it opens the screen itself
		// rather than calling that listener. The adapter's context must be a MainActivity for the
		// cast.
		if (adapter.listener != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDLE_EXTRA_TIP", tip);

			String name = adapter.getContext().getResources().getString(R.string.activity_coach);

			((MainActivity)adapter.getContext()).onChanged().showFragment(CoachTipFragment.class, name, bundle, false);

		}
	}
}
