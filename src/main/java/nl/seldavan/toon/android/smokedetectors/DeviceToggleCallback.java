/*
 * Runs after a successful target-state request. It copies the toggle's checked state into the
 * device's info and redraws the list through the adapter.
 */
package nl.seldavan.toon.android.smokedetectors;

import nl.seldavan.toon.android.newservice.VoidCallback;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfig;
import nl.seldavan.toon.android.views.CheckableTextView;

class DeviceToggleCallback extends VoidCallback {
    final DeviceAdapter adapter;
    final DeviceConfig config;
    final CheckableTextView view;

    DeviceToggleCallback(DeviceAdapter adapter, DeviceConfig config, CheckableTextView view) {
        super();

        this.adapter = adapter;
        this.config = config;
        this.view = view;
    }

    @Override
    public void onDone() {
        // The info is non-null here, because the adapter attaches the toggle listener only when
        // isConnected finds info present.
        config.getDeviceInfo().currentState = view.isChecked() ? (byte) 1 : (byte) 0;
        adapter.notifyDataSetChanged();
    }
}
