/*
 * Handles the open button of a new tip. In demo mode it shows a message dialog built from the demo
 * strings and opens nothing. Otherwise it passes the tip's dialogId to the adapter's
 * TipClickListener, if one is set.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.view.View;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.dialogs.MessageDialogBuilder;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.pojos.TipsItem;

class TipDialogClickListener implements View.OnClickListener {

	final TipAdapter adapter;
	final TipsItem tip;

	TipDialogClickListener(TipAdapter adapter, TipsItem tip) {
		this.adapter = adapter;
		this.tip = tip;
	}

	@Override
	public void onClick(View view) {
		if (ToonStateManager.isDemoMode()) {
			new MessageDialogBuilder(
					adapter.getContext(),
					adapter.getContext().getString(R.string.demo_alert_title),
					adapter.getContext().getString(R.string.demo_coach_dialog_alert_text),
					R.string.demo_alert_btn_ok).show();
		} else if (adapter.listener != null) {
			adapter.listener.onDialogSelected(tip.dialogId);
		}
	}
}
