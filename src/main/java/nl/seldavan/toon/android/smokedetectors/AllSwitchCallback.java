/*
 * Runs after a successful switch-all request and applies the result locally. Each device in the
 * switch-all group that already has info takes the switch's checked state, and the adapter's allOn
 * flag is set to match.
 */
package nl.seldavan.toon.android.smokedetectors;

import nl.seldavan.toon.android.newservice.VoidCallback;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;

class AllSwitchCallback extends VoidCallback {

    final AllSwitchClickListener owner;

    AllSwitchCallback(AllSwitchClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {

        for (DeviceConfig config : owner.adapter.devices) {
            // A device whose info has not arrived yet is skipped, as the adapter does.
            if (config.inSwitchAll == 1 && config.getDeviceInfo() != null) {
                config.getDeviceInfo().currentState = owner.switchView.isChecked() ? (byte) 1 : (byte) 0;
            }
        }

        owner.adapter.allOn = owner.switchView.isChecked();
        // The adapter's override reads the connection state again before it redraws, so the
        // control row and the device rows both reflect the new values.
        owner.adapter.notifyDataSetChanged();
    }
}
