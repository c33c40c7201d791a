package nl.seldavan.toon.android.smokedetectors;

import android.view.View;
import android.widget.TextView;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.newservice.SessionService;
import nl.seldavan.toon.android.newservice.SmartPlugService;
import nl.seldavan.toon.android.views.CheckableTextView;

/**
 * Sends switch-all with the switch's checked state. A request that cannot be sent puts the switch
 * back.
 */
class AllSwitchClickListener implements View.OnClickListener {
    final DeviceAdapter adapter;
    final CheckableTextView switchView;
    final TextView label;

    AllSwitchClickListener(DeviceAdapter adapter, CheckableTextView switchView, TextView label) {

        this.adapter = adapter;
        this.switchView = switchView;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        try {
            SmartPlugService.switchAll(adapter.context, SessionService.requireUser(), switchView.isChecked(),
                    new AllSwitchCallback(this));
        } catch (Exception e2) {
            // Not sent: the switch goes back and the label stays.
            switchView.applyChecked(!switchView.isChecked(), false);
            return;
        }

        // The label updates at once and does not wait for the request to finish.
        if (switchView.isChecked()) {
            label.setText(adapter.context.getString(R.string.control_on));
        } else {
            label.setText(adapter.context.getString(R.string.control_off));
        }
    }
}
